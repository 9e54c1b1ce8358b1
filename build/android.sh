#!/usr/bin/env bash
# Unpacks the Android libraries (AARs) that Maven resolved and makes R and the resources apk
# with Debian's aapt. Maven runs it at generate-sources (maven-antrun-plugin).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes" "$T/aar-test-classes" "$T/generated-sources/r" "$T/android"
main=$(tr ':' '\n' < "$T/aar/main.txt" | grep -v '^$' || true)
test=$(tr ':' '\n' < "$T/aar/test.txt" | grep -v '^$' || true)
res_args=()
packages=()
n=0
for aar in $main; do
  n=$((n + 1))
  dir="$T/aar/$n"
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true
  for jar in "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true
  done
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
for aar in $test; do
  case " $(echo $main) " in *" $aar "*) continue ;; esac
  n=$((n + 1))
  dir="$T/aar/$n"
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/aar-test-classes" -x 'META-INF/*' 2>/dev/null || true
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_args[@]}" -A src/main/assets \
  -J "$T/generated-sources/r" --extra-packages "$extra" \
  -F "$T/android/resources.ap_"
