#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path and links all resources with aapt.
# Usage: aapt.sh <aapt> <framework-res.apk> <target dir> <project dir>
set -euo pipefail
aapt=$1 framework=$2 t=$3 base=$4
manifest=$base/src/main/AndroidManifest.xml
res_args=(-S "$base/src/main/res") packages=()
unpack() { # <aar dir> <dest for classes>
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    d=$t/aar/$(basename "$a" .aar)
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && unzip -q -o "$a" -d "$d"
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -e "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/*'
      done
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res_args+=(-S "$d/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
}
mkdir -p "$t/classes" "$t/test-aar-classes" "$t/generated-sources/r"
unpack "$t/aars" "$t/classes"
if [ -d "$t/test-aars" ]; then unpack "$t/test-aars" "$t/test-aar-classes"; fi
extra=$(IFS=:; echo "${packages[*]}")
"$aapt" package -f -m --auto-add-overlay -M "$manifest" -I "$framework" "${res_args[@]}" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra"
