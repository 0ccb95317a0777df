set -e
T=target; S=""; P="uk.co.senab.photoview:com.alibaba.sdk.android.oss_android_sdk"
for a in $T/aarfiles/*.aar; do n=$(basename $a .aar); d=$T/aars/$n; mkdir -p $d; unzip -qo $a -d $d 'classes.jar' 'res/*' AndroidManifest.xml 2>/dev/null || true
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes -x 'META-INF/*' 2>/dev/null || true
  if [ -d $d/res ]; then S="$S -S $d/res"; P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"; fi; done
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $S -I /usr/share/android-framework-res/framework-res.apk --extra-packages $P -F $T/resources.ap_
# the first commit holds the app's Manifest.java: build that copy, not aapt's
rm -f $T/generated-sources/r/com/garvorix/zhuangneizhu/Manifest.java
mkdir -p $T/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
