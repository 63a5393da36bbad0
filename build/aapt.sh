#!/bin/bash
# Build step run by Maven (exec-maven-plugin, generate-sources): puts the unpacked AARs' classes on
# the class path, makes R.java with Debian's aapt for the app and for every AAR that has resources,
# and packages the resources for Robolectric's binary resource mode.
set -euo pipefail
root="$(cd "$(dirname "$0")/.." && pwd)"
target="$1"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_args=(-S "$root/src/main/res")
packages=()
for file in "$target"/aar/*.aar; do
    name="$(basename "$file" .aar)"
    aar="$target/aar/$name"
    rm -rf "$aar" && mkdir -p "$aar" && unzip -qo "$file" -d "$aar"
    if [ -f "$aar/classes.jar" ]; then
        # Robolectric's androidx.test AARs belong to the tests alone.
        case "$name" in
            monitor|espresso-*) dest="$target/test-classes" ;;
            *) dest="$target/classes" ;;
        esac
        (cd "$dest" && unzip -qo "$aar/classes.jar")
    fi
    if [ -d "$aar/res" ] && [ -f "$aar/AndroidManifest.xml" ]; then
        res_args+=(-S "$aar/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
    fi
done

extra="$(IFS=:; echo "${packages[*]}")"
aapt package -f -m --auto-add-overlay \
    --extra-packages "$extra" \
    -M "$root/src/main/AndroidManifest.xml" \
    "${res_args[@]}" \
    -A "$root/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" \
    -F "$target/resources.apk"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$target/resources.apk
android_custom_package=com.lantavel.template
PROPS
