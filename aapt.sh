#!/bin/bash
# 解包 AAR：classes.jar 进 target/classes，res 交给 aapt，生成 R 和 target/app.ap_
set -e
cd target
mkdir -p aar classes gen
res=() pkgs=()
for f in dependency/*.aar; do
    d=aar/$(basename "$f" .aar)
    rm -rf "$d" && unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d classes
    done
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -J gen -F app.ap_
