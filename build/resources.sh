#!/usr/bin/env bash
# Build step (run by the pom in generate-sources): unpacks the AAR dependencies onto the class path,
# then makes R (for the app and for every library with resources) and the resource apk with Debian's aapt,
# and writes the test_config.properties that tells Robolectric where they are.
set -euo pipefail
T=$1
B=$(cd "$T/.." && pwd)
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/aar-x"
res=(-S "$B/src/main/res")
pkgs=()
for aar in "$T"/aar/*.aar; do
  n=$(basename "$aar" .aar)
  d="$T/aar-x/$n"
  out="$T/classes"
  case "$n" in monitor-*|espresso-*) out="$T/test-classes" ;; esac   # androidx.test:monitor, brought by Robolectric
  if [ ! -d "$d" ]; then
    mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      x=()
      if unzip -Z1 "$j" | grep '^META-INF/' > /dev/null; then x=(-x 'META-INF/*'); fi
      unzip -q -o "$j" -d "$out" "${x[@]}"
    done
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -I "$T/android-all-14.jar" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  2> "$T/aapt.log" || { cat "$T/aapt.log" >&2; exit 1; }
grep -v 'ResourceType W' "$T/aapt.log" >&2 || true
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.BrisaTor.BrisaTor
PROPS
