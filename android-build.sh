#!/usr/bin/env bash
# Android's build steps that Maven lacks: unpack the support library AARs (classes onto the class path,
# res/ to aapt), copy the fonts, build the resource table and R with Debian's aapt, and tell Robolectric where they are.
# With "certificate": make the store replacement's TLS key and the trust store the tests use, and leave org.apache.http to httpclient.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")" && pwd)"
if [ "${2:-}" = certificate ]; then
  # Android's own few org.apache.http classes clash with httpclient's (https through DefaultHttpClient fails):
  # the sandbox takes them from httpclient, as a device takes them from its legacy http library.
  zip -qd "$target"/robolectric-deps/android-all-*.jar 'org/apache/http/*' || [ $? -eq 12 ]
  [ -f "$target/store-trust.p12" ] && exit 0
  hosts=$(awk '!/^#/ && NF > 1 {for (i = 2; i <= NF; i++) printf ",dns:%s", $i}' "$base/stubs/hosts")
  keytool -genkeypair -keystore "$target/store-server.p12" -storetype PKCS12 -storepass changeit \
    -alias store -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost -ext "san=ip:127.0.0.1${hosts}"
  keytool -exportcert -keystore "$target/store-server.p12" -storepass changeit -alias store -file "$target/store.cer"
  keytool -importcert -noprompt -keystore "$target/store-trust.p12" -storetype PKCS12 -storepass changeit \
    -alias store -file "$target/store.cer"
  exit 0
fi
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/aar-res" "$target/generated-sources/r" "$target/assets/fonts"
# The app's fonts: copies of the machine's DejaVu fonts under the names the code loads.
cp /usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf "$target/assets/fonts/Roboto-Medium.ttf"
cp /usr/share/fonts/truetype/dejavu/DejaVuSans.ttf "$target/assets/fonts/Roboto-Regular.ttf"
resdirs=(); packages=()
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar); dir="$target/aar-res/$name"
  rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  out="$target/classes"; case "$name" in androidx.test*) out="$target/test-classes" ;; esac
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]; fi
  [ -d "$dir/res" ] && resdirs+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"); fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" \
  -A "$target/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.eltedex.coalfood
PROPS
