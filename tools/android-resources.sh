#!/usr/bin/env bash
# Build step (generate-sources): unpacks each AAR that Maven resolved, puts its classes into
# target/classes, and runs Debian's aapt over the app's and the AARs' resources to make R
# (target/generated-sources/r) and the resource apk target/app.ap_ that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
gen=$out/generated-sources/r
rm -rf "$out/aar" "$gen"
mkdir -p "$out/aar" "$out/classes" "$gen"
res_args=() packages=()
IFS=: read -ra aars < "$out/aar.classpath" || true
for aar in "${aars[@]}"; do
    [ -n "$aar" ] || continue
    # .../<group path>/<artifact>/<version>/<artifact>-<version>.aar: one folder per artifact and group
    dir=$out/aar/$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")-$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out/classes"; fi
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
    if [ -f "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -0 '' -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$out/app.ap_" \
    ${extra:+--extra-packages "$extra"}
