#!/usr/bin/env bash
# Maven puts no AAR on a class path: unpack each AAR's classes.jar (main ones into target/classes,
# test-only ones into target/test-classes), link every resource once with aapt into R.java and
# target/resources.ap_, and tell Robolectric where that resource package and the manifest are.
set -euo pipefail
cd "$(dirname "$0")/.."
t=${1:-$(pwd)/target}
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/aar/res
res_args=()
packages=()
for aar in $t/aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    out=$t/aar/res/$name
    rm -rf "$out" && mkdir -p "$out"
    unzip -q -o "$aar" -d "$out"
    if [ -f "$t/aar/main/$name.aar" ]; then dest=$t/classes; else dest=$t/test-classes; fi
    [ -f "$out/classes.jar" ] && unzip -q -o "$out/classes.jar" -d "$dest"
    [ -f "$t/aar/main/$name.aar" ] || continue
    if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
        res_args+=(-S "$out/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r --extra-packages "$extra" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
PROPS
