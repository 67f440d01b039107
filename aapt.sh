#!/bin/bash
# Puts the AARs' classes on the class path; makes R and the resource apk.
set -e
cd "$(dirname "$0")"
T=$PWD/target
mkdir -p $T/classes/com/android/tools $T/r
res=() pkgs=()
for aar in $T/aar/*.aar; do
  d=${aar%.aar}
  unzip -qo $aar -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes
  [ -d $d/res ] && res+=(-S $d/res)
  pkgs+=($(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages $(IFS=:; echo "${pkgs[*]}") -I /usr/share/android-framework-res/framework-res.apk -J $T/r -F $T/resources.apk
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' $T/resources.apk $PWD/src/main/AndroidManifest.xml \
  > $T/classes/com/android/tools/test_config.properties
