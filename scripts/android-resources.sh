#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the aar/apklib libraries, then builds
# target/resources.ap_ with Debian's aapt, every resource pinned to the id the given R gives it.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/apklib $T/generated-sources/r
(cd $T/classes && unzip -oq ../android-libs/shortcutbadger.aar classes.jar && unzip -oq classes.jar && rm classes.jar)
(cd $T/test-classes && unzip -oq ../android-libs/monitor.aar classes.jar && unzip -oq classes.jar && rm classes.jar)
unzip -oq $T/android-libs/pulltorefresh.apklib -d $T/apklib
rm -rf $T/res && mkdir -p $T/res && { [ ! -d src/main/res ] || cp -r src/main/res/. $T/res/; }
python3 scripts/public_ids.py src/main/java/com/example/zhao_sheng/R.java $T/res $T/apklib/res
aapt package -f -M src/main/AndroidManifest.xml -S $T/res -S $T/apklib/res --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_ \
  --custom-package com.handmark.pulltorefresh.library -m -J $T/generated-sources/r
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.example.zhao_sheng
PROPS
