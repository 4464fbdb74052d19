#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks each aar of target/aars (its classes into
# target/classes), then has aapt make R and target/resources.ap_, the apk that Robolectric reads.
set -e
out=target
gen=$out/generated-sources/r
mkdir -p "$gen" "$out/classes" "$out/aar"
res=()
pkgs=()
for aar in "$out"/aars/*.aar; do
    dir=$out/aar/$(basename "$aar" .aar)
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$out/classes"; fi
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"); fi
done
assets=()
if [ -d src/test/assets ]; then assets=(-A src/test/assets); fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" --custom-package com.brivonex.vivo \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$out/resources.ap_"
