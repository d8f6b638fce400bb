#!/bin/bash
# Run by Maven in generate-sources: puts the classes of the AARs in target/aar on the classpath
# (target/classes), links their resources and the app's with aapt2 into target/app.ap_ and the R
# classes, and tells Robolectric where the manifest and the resources are.
set -e
cd "$(dirname "$0")"
t=target; rm -rf $t/res; mkdir -p $t/res $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
overlays=(); packages=()
for aar in $t/aar/*.aar; do
  d=$t/res/$(basename $aar .aar)
  unzip -qo $aar -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $t/classes
  if [ -n "$(ls $d/res 2>/dev/null)" ]; then
    rm -rf $d/res/*-v31
    aapt2 compile --dir $d/res -o $d.zip
    overlays+=(-R $d.zip)
    packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
  fi
done
aapt2 compile --dir src/main/res -o $t/res/app.zip
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay "${overlays[@]}" -R $t/res/app.zip --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  --java $t/generated-sources/r -o $t/app.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.valsaria\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/app.ap_" > $t/test-classes/com/android/tools/test_config.properties
