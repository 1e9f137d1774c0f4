#!/usr/bin/env bash
# Build step (called by Maven in generate-sources): unpacks the Support Library and Glide AARs onto
# the class paths, makes R with Debian's aapt from the app's, the stubs' and the AARs' resources, and
# tells Robolectric where the manifest and the resource package are.
# Arguments: <aar dir> <target dir> <project dir> <R source dir> <resource package>
set -euo pipefail
aars=$1 target=$2 base=$3 rdir=$4 apk=$5

res_args=() packages=()
for scope in main test; do
    [ "$scope" = main ] && classes="$target/classes" || classes="$target/test-classes"
    for aar in "$aars/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        dir="${aar%.aar}"
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$classes"
        done
        if [ "$scope" = main ]; then
            [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$base/src/main/res" -S "$base/stubs/res" "${res_args[@]}" \
    --extra-packages "$extra" \
    -J "$rdir" -F "$apk"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$apk
android_custom_package=com.torlaren.privatealbum
EOF
