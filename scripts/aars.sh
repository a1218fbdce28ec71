#!/usr/bin/env bash
# Build step run by maven-antrun (see pom.xml): unpacks the AARs that maven-dependency-plugin
# copied to target/aars/<main|test>/<artifact>/ and puts their classes on the class path.
# main: aapt then makes R for the app, for every AAR with resources and for the XM UI library
#       (xm.com.xmuilibrary), all with the same ids, and the resources apk Robolectric reads.
# test: also writes the test_config.properties that tells Robolectric where those are.
set -euo pipefail
kind=$1
target=$2
base=$(cd "$(dirname "$0")/.." && pwd)
classes=$target/classes
[ "$kind" = test ] && classes=$target/test-classes
mkdir -p "$classes"
res=()
pkgs=()
for dir in "$target/aars/$kind"/*/; do
  aar=$(ls "$dir"*.aar)
  x=${dir}x
  if [ ! -d "$x" ] || [ "$aar" -nt "$x" ]; then
    rm -rf "$x"
    unzip -qo "$aar" -d "$x"
  fi
  for jar in "$x"/classes.jar "$x"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$classes"
  done
  if [ -d "$x/res" ] && [ -s "$x/R.txt" ]; then
    res+=(-S "$x/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$x/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
if [ "$kind" = test ]; then
  mkdir -p "$classes/com/android/tools"
  {
    echo "android_merged_manifest=$base/src/main/AndroidManifest.xml"
    echo "android_resource_apk=$target/aapt/resources.ap_"
    echo "android_custom_package=com.sytalor.sytalor"
  } > "$classes/com/android/tools/test_config.properties"
  exit 0
fi
mkdir -p "$target/generated-sources/r" "$target/aapt"
extra=$(IFS=:; echo "${pkgs[*]}"):xm.com.xmuilibrary
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/aapt/resources.ap_"
