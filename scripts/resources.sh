#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): puts the classes of every unpacked AAR on the class
# path (target/classes), packages src/main/res with the AARs' res/ through Debian's aapt, which writes
# R for the app and each library package, and tells Robolectric where the resources and manifest are.
set -euo pipefail
target=${1:-target}
root=$(cd "$(dirname "$0")/.." && pwd)
aars="$target/aars"
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$framework" ] \
  || { echo "aapt and $framework are needed: apt-get install -y aapt android-framework-res" >&2; exit 1; }

mkdir -p "$target/classes" "$target/generated-sources/r" "$target/robolectric/com/android/tools"
res_args=(-S "$root/src/main/res")
[ -d "$root/src/main/assets" ] && res_args+=(-A "$root/src/main/assets")
# The start command's sample data (apps it installs read their app shortcuts from here).
[ -d "$root/src/start/res" ] && res_args+=(-S "$root/src/start/res")
packages=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  [ -d "$dir" ] || unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ] && [ ! -f "$target/classes/.unpacked-$(basename "$dir")" ]; then
    unzip -q -o "$dir/classes.jar" -d "$target/classes"
    for lib in "$dir"/libs/*.jar; do
      [ -f "$lib" ] && unzip -q -o "$lib" -d "$target/classes"
    done
    touch "$target/classes/.unpacked-$(basename "$dir")"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/robolectric/resources.ap_" \
  ${extra:+--extra-packages "$extra"}

cat > "$target/robolectric/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(cd "$target" && pwd)/robolectric/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.java.launcher
PROPS
