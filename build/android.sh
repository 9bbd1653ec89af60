#!/usr/bin/env bash
# The Android part of the Maven build. Maven copies the AARs to target/aars; this puts their
# classes on the class path (target/classes), makes the R classes and the resource package with
# Debian's aapt (it knows the attributes of API 29 only), and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
aars=target/aars res=target/aar-res gen=target/generated-sources/r
rm -rf "$res" "$gen" && mkdir -p "$res" "$gen" target/classes target/test-classes/com/android/tools
dirs=() pkgs=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar) dir=$aars/$(basename "$aar" .aar)
  rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -e "$jar" ] && unzip -q -o "$jar" -d target/classes
  done
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  if [ -d "$dir/res" ]; then
    cp -r "$dir/res" "$res/$name" && dirs+=(-S "$res/$name")
  fi
done
python3 build/aapt_res.py "$res"
own=(); [ -d src/main/res ] && own=(-S src/main/res); [ -d src/main/assets ] && own+=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${own[@]}" "${dirs[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<CFG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=com.ob.eb.word.game
CFG
