#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, runs aapt for R and the resource apk, writes Robolectric's
# test_config.properties and the stand-in server's hosts file and keystore.
# Usage: android-build.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -1)

mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res_args=()
extra_packages=""
# unpack <aar folder> <classes folder>: each AAR's classes.jar and libs/*.jar go to the classes folder
unpack() {
    for aar in $(find "$1" -name '*.aar' 2>/dev/null | sort); do
        dir="$target/aar/$(basename "$aar" .aar)-$(echo "$aar" | md5sum | cut -c1-6)"
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && (cd "$2" && jar xf "$jar")
        done
        if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && [ "$1" = "$target/aars/app" ]; then
            res_args+=(-S "$dir/res")
            extra_packages="$extra_packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
        fi
    done
}
unpack "$target/aars/app" "$target/classes"
unpack "$target/aars/test" "$target/test-classes"
rm -rf "$target/classes/META-INF" "$target/test-classes/META-INF"

aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${res_args[@]}" -A "$base/src/main/assets" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "${extra_packages#:}"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$package
EOF

# The stand-in server (stubs/server) answers for the app's hosts on this machine.
mkdir -p "$target/standin"
echo "127.0.0.1 localhost www.moviehub.example ajax.googleapis.com www.googleapis.com" > "$target/standin/hosts"
if [ ! -f "$target/standin/keystore.p12" ]; then
    keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 36500 -dname CN=standin \
        -ext SAN=dns:www.googleapis.com,dns:ajax.googleapis.com -keystore "$target/standin/keystore.p12" \
        -storetype PKCS12 -storepass standin >/dev/null 2>&1
fi
