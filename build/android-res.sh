#!/usr/bin/env bash
# The Android part of the build, run by Maven in generate-sources:
# unpacks the aars, runs Debian's aapt to make R and target/resources.ap_,
# and writes Robolectric's test_config.properties.
set -euo pipefail
base=$1
target=$2
manifest="$base/belritia/src/main/AndroidManifest.xml"
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/aar-unpacked"

resdirs=()
packages=()
unpack() { # $1 aar, $2 folder its classes go to
  local name dir
  name=$(basename "$1" .aar)
  dir="$target/aar-unpacked/$name"
  rm -rf "$dir"
  mkdir -p "$dir"
  unzip -q -o "$1" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$2"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resdirs+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
}

for aar in "$target"/aar/*.aar; do
  [ -f "$aar" ] && unpack "$aar" "$target/classes"
done
for aar in "$target"/aar-test/*.aar; do
  [ -f "$aar" ] && [ ! -f "$target/aar/$(basename "$aar")" ] && unpack "$aar" "$target/test-classes"
done
# source and res of apklibs, copied by Maven into target/apklib-zip and unpacked here into
# target/apklib/<name> (the old support-v4 jar in libs/ is left out: support 28 serves it)
for zip in "$target"/apklib-zip/*.apklib; do
  [ -f "$zip" ] || continue
  dir="$target/apklib/$(basename "$zip" .apklib)"
  rm -rf "$dir"
  mkdir -p "$dir"
  unzip -q -o "$zip" -d "$dir"
  rm -rf "$dir/libs" "$dir/META-INF"
done
# viewpagerindicator's IcsLinearLayout declares a private hasDividerBeforeChildAt, which clashes
# with the protected (hidden) one of LinearLayout in the android-all jar: rename the library's own.
for f in "$target"/apklib/*/src/com/viewpagerindicator/IcsLinearLayout.java; do
  [ -f "$f" ] && sed -i 's/\bhasDividerBeforeChildAt\b/icsHasDividerBeforeChildAt/g' "$f"
done
for lib in "$target"/apklib/*/; do
  [ -d "$lib/res" ] || continue
  resdirs+=(-S "$lib/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n 1)")
done

appres=()
for dir in "$base"/belritia/src/main/res "$base"/line/src/main/res "$base"/linkedin/src/main/res "$base"/pocket/src/main/res "$base"/tumblr/src/main/res "$base"/ynote/src/main/res; do
  [ -d "$dir" ] && appres+=(-S "$dir")
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$manifest" "${appres[@]}" "${resdirs[@]}" -A "$base/belritia/src/main/assets" \
  -I "$framework" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" \
  ${extra:+--extra-packages "$extra"}

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_custom_package=com.belritia
EOF
