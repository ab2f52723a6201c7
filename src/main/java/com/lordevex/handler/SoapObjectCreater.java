/*
 * Builds a ksoap2 request for a named method and types each argument from a JSON description of
 * that method's parameters. The description becomes an ordered name-to-type map. That map is
 * walked in step with the argument array, so the n-th name receives the n-th argument.
 */
package com.lordevex.handler;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class SoapObjectCreater {
    public static SoapObject create(String nameSpace, String method, Object[] params, String WEB_SERVCIE_JSON) {
        SoapObject soapObject = new SoapObject(nameSpace, method);
        LinkedHashMap<String, String> lhm = serviceJsonParser(method, WEB_SERVCIE_JSON);
        addParameters(soapObject, lhm, params);
        return soapObject;
    }

    private static LinkedHashMap<String, String> serviceJsonParser(String method, String json) {
        // LinkedHashMap keeps the JSON array's order, which addParameters relies on to line up
        // names with arguments by index.
        LinkedHashMap<String, String> lhm = new LinkedHashMap<>();
        try {
            JSONObject temp = new JSONObject(json);
            // Expects each method name to map to an array of objects with paramName and paramType.
            // For example, {"Login":[{"paramName":"user","paramType":"string"}]} yields user ->
            // string.
            JSONArray array = temp.getJSONArray(method);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                String paramType = jsonObject.getString("paramType");
                String paramName = jsonObject.getString("paramName");
                System.out.println(paramName + "--------" + paramType);
                // A repeated paramName overwrites the earlier type but keeps its first position,
                // so the map ends up shorter.
                lhm.put(paramName, paramType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lhm;
    }

    private static void addParameters(SoapObject soapObject, LinkedHashMap<String, String> lhm, Object[] params) {
        if (lhm.size() != params.length) {
            System.exit(-1);
        }
        int i = 0;
        Iterator<String> it = lhm.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            // A null argument is added as is, with no conversion.
            if (params[i] == null) {
                soapObject.addProperty(key, params[i]);
            } else {
                String type = lhm.get(key);
                if (type.equals("string")) {
                    soapObject.addProperty(key, params[i].toString());
                }
                if (type.equals("int")) {
                    try {
                        // An int argument is parsed from its text, so "42" becomes 42. Unparsable
                        // text rethrows NumberFormatException to the caller.
                        soapObject.addProperty(key, Integer.valueOf(params[i].toString()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        throw e;
                    }
                }
                if (type.equals("base64Binary")) {
                    soapObject.addProperty(key, params[i].toString());
                }
            }
            i++;
        }
    }
}
