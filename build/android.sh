#!/bin/bash
# Build steps that Maven has no plugin for: unpacks the AARs that maven-dependency-plugin copied,
# links the app's and the AARs' resources with Debian's aapt into R sources and one resources apk
# (handed to Robolectric by test_config.properties), and builds native-lib for this machine.
set -e
base="$1"; java_home="$2"; target="$base/target"
res_args=(); packages=()
for aar in $(find "$target/aars" -name '*.aar' | sort); do
    dir="${aar%.aar}"
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    # Robolectric's own AARs belong on the test class path only.
    case "$aar" in */androidx/test/*) classes="$target/test-classes" ;; *) classes="$target/classes" ;; esac
    mkdir -p "$classes"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$base/src/main/res" "${res_args[@]}" -A "$base/src/main/assets" \
    -J "$target/generated-sources/r" -F "$target/resources.apk" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
mkdir -p "$target/test-classes/com/android/tools"
echo "android_resource_apk=$target/resources.apk" > "$target/test-classes/com/android/tools/test_config.properties"
mkdir -p "$target/native"
g++ -shared -fPIC -I"$java_home/include" -I"$java_home/include/linux" \
    "$base/src/main/cpp/native-lib.cpp" -o "$target/native/libnative-lib.so"
