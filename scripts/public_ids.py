"""Writes <res>/values/public.xml: every entry of the given R.java whose resource exists in the
res folders keeps its id, and every R.id is defined. Usage: public_ids.py R.java out_res [more_res...]"""
import os
import re
import sys
import xml.etree.ElementTree as ET

r_java, out_res, extra = sys.argv[1], sys.argv[2], sys.argv[3:]

# R.java entries: (type, name) -> id
entries = {}
kind = None
for line in open(r_java, encoding="utf-8"):
    m = re.search(r"static final class (\w+)", line)
    if m:
        kind = m.group(1)
        continue
    m = re.search(r"static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;", line)
    if m and kind != "styleable":
        entries[(kind, m.group(1))] = int(m.group(2), 0)

# resources that exist: R name -> XML name, per type
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style",
              "string-array": "array", "integer-array": "array", "array": "array",
              "attr": "attr", "bool": "bool", "integer": "integer", "drawable": "drawable"}
existing, defined_ids = {}, set()


def found(kind, xml_name):
    existing[(kind, xml_name.replace(".", "_"))] = xml_name


for res in [out_res] + extra:
    for folder in sorted(os.listdir(res)) if os.path.isdir(res) else []:
        kind = folder.split("-")[0]
        path = os.path.join(res, folder)
        for f in sorted(os.listdir(path)):
            if kind != "values":
                found(kind, f.split(".")[0])
                continue
            if f == "public.xml":
                continue
            for el in ET.parse(os.path.join(path, f)).getroot().iter():
                name = el.get("name")
                if not name or name.startswith("android:"):
                    continue
                if el.tag == "item" and el.get("type"):
                    found(el.get("type"), name)
                    if el.get("type") == "id":
                        defined_ids.add(name)
                elif el.tag in VALUE_TAGS and (el.tag != "attr" or el.get("format") or len(el)):
                    found(VALUE_TAGS[el.tag], name)

lines = []
for (kind, name), rid in sorted(entries.items(), key=lambda e: e[1]):
    if kind == "id" and name not in defined_ids:
        lines.append('    <item type="id" name="%s"/>' % name)
        existing[(kind, name)] = name
    if (kind, name) in existing:
        lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, existing[(kind, name)], rid))

os.makedirs(os.path.join(out_res, "values"), exist_ok=True)
with open(os.path.join(out_res, "values", "public.xml"), "w", encoding="utf-8") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % "\n".join(lines))
