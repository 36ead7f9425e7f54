#!/bin/bash
# Build step at generate-sources: puts the classes of the AARs (copied to target/aars at
# initialize) on the class path, links src/main/res with the AARs' resources through aapt
# into the R classes and target/resources.ap_, writes Robolectric's test_config.properties
# and compiles src/main/proto with protoc.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
classes=$target/classes
unpacked=$target/aar-unpacked
rdir=$target/generated-sources/r
protodir=$target/generated-sources/proto
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$classes" "$unpacked" "$rdir" "$protodir"

res_args=()
packages=com.teldadex.sdk.uikit:com.tencent.liteav.trtccalling
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$unpacked/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        # aapt (v1) rejects <id name="x"/> in values: use the item form.
        if [ -d "$dir/res" ]; then
            find "$dir/res" -path '*/values*' -name '*.xml' -print0 |
                xargs -0 -r sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
        fi
    fi
    if [ ! -f "$classes/.aar-$name" ]; then
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x "META-INF/*" >/dev/null
        done
        touch "$classes/.aar-$name"
    fi
    # The old support-compat, viewpager, coordinatorlayout and design are only there for the
    # types the refresh layout's classes name; their resources clash with androidx's.
    case $name in *-28.0.0) continue ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        packages="$packages:$pkg"
    fi
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -J "$rdir" -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" -I "$framework" \
    --extra-packages "$packages" -F "$target/resources.ap_"

mkdir -p "$classes/com/android/tools"
cat > "$classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.teldadex.shanghui
PROPS

protos=$(find "$base/src/main/proto" -name '*.proto' 2>/dev/null || true)
if [ -n "$protos" ]; then
    chmod +x "$target/protoc/protoc.exe"
    "$target/protoc/protoc.exe" -I "$base/src/main/proto" --java_out="$protodir" $protos
fi
