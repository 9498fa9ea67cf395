#!/usr/bin/env bash
# Unpacks the AARs (classes into target/aar-classes), runs aapt over src/main/res and the AARs' res
# (R.java for com.hb.wobei, com.alverel and each AAR's package) and writes Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
rm -rf target/aar target/aar-classes target/generated-sources/r
mkdir -p target/aar target/aar-classes target/generated-sources/r target/test-classes/com/android/tools
res_args=() packages=com.alverel
for aar in target/aars/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "target/aar/$name"
  [ -f "target/aar/$name/classes.jar" ] && unzip -q -o "target/aar/$name/classes.jar" -d target/aar-classes
  if [ -d "target/aar/$name/res" ] && [ -n "$(ls -A "target/aar/$name/res")" ]; then
    res_args+=(-S "target/aar/$name/res")
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "target/aar/$name/AndroidManifest.xml" | head -1)
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" \
  -J target/generated-sources/r -F target/wobei.ap_
{
  echo "android_resource_apk=$base/target/wobei.ap_"
  echo "android_merged_manifest=$base/src/main/AndroidManifest.xml"
  [ -d src/main/assets ] && echo "android_merged_assets=$base/src/main/assets"
  true
} > target/test-classes/com/android/tools/test_config.properties
