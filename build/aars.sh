#!/bin/bash
# Takes classes.jar and res/ out of each AAR that Maven copied to target/aars, then runs
# Debian's aapt to make the R classes and the resource apk that Robolectric reads.
set -euo pipefail
base="$1"; target="$2"
aars="$target/aars"; out="$aars/unpacked"
mkdir -p "$out" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res_args=(); pkgs=(); assets=()
while IFS= read -r aar; do
  name=$(basename "$aar" .aar); dir="$out/$(echo "${aar#$aars/}" | tr '/' '_')"; dir="${dir%.aar}"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    case "$aar" in
      "$aars"/test/*) dest="$target/test-classes" ;;
      *) dest="$target/classes" ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && { unzip -q -o "$jar" -d "$dest" -x 'META-INF/*' || [ $? -eq 11 ]; }
    done
    touch "$dir/.done"
  fi
  case "$aar" in "$aars"/test/*) continue ;; esac
  # androidx.core is here only for its classes (sentry-android-core uses them); its resources repeat the
  # support library's under the same names, so they are left out of aapt.
  case "$dir" in */main_androidx_core_*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
  # the libraries' own assets (e.g. the date picker's fonts) go into the apk with the app's
  if [ -d "$dir/assets" ] && [ -n "$(find "$dir/assets" -type f | head -1)" ]; then assets+=(-A "$dir/assets"); fi
done < <(find "$aars/main" "$aars/test" -type f -name '*.aar' | sort)

extra=$(IFS=:; echo "${pkgs[*]}")
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets" "${assets[@]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --custom-package obnenia.sportingplay.info.cambistamobile.mago \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=obnenia.sportingplay.info.cambistamobile.mago
PROPS
