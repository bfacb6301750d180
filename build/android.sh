#!/usr/bin/env bash
# Android side of the Maven build (run by Maven in generate-sources, after the AARs are copied):
# unpacks each AAR, puts each AAR's classes.jar onto the class path, runs aapt over the app's and the AARs' resources to
# write R for every package that uses one, copies R to R2 for ButterKnife, and writes the resource apk
# and the test_config.properties through which Robolectric finds them.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target=${1:-$root/target}
aars=$target/aar
gen=$target/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk
# Packages of the app that import R; the first is the manifest's own.
app_packages="com.callatro.smartcam com.callatro.lib.common com.callatro.module.ipc com.callatro.module.user
  com.callatro.module.login com.callatro.module.message com.callatro.lib.push com.callatro.lib.sharedevice
  com.callatro.lib.pay com.callatro.lib.web com.callatro.lib.offlinelock com.callatro.lib.gsyplayer com.cn.dq.ipc"
# Packages whose classes use R2 (imported, or from their own package).
r2_packages="com.callatro.module.ipc com.callatro.module.user com.callatro.lib.common com.callatro.module.login
  com.callatro.lib.offlinelock com.callatro.lib.gsyplayer"

mkdir -p "$target/classes" "$gen" "$gen.new"
res_args=(-S "$root/src/main/res")
extra=()
for file in "$aars"/*.aar; do
  aar=${file%.aar}
  [ "$file" -nt "$aar" ] && rm -rf "$aar" && mkdir -p "$aar" && (cd "$aar" && unzip -qo "$file" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml 2>/dev/null || true)
  stamp=$target/classes/META-INF/aar/$(basename "$aar")
  if [ ! -f "$stamp" ]; then
    for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
      # Exit code 11: an empty jar (the support-v4 umbrella) has nothing to extract.
      [ -f "$jar" ] && { (cd "$target/classes" && unzip -qo "$jar") || [ $? -eq 11 ]; }
    done
    mkdir -p "$(dirname "$stamp")" && touch "$stamp"
  fi
  [ -d "$aar/res" ] && res_args+=(-S "$aar/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" 2>/dev/null | head -1)
  [ -n "$pkg" ] && extra+=("$pkg")
done
for p in $app_packages; do extra+=("$p"); done
extra_csv=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" \
  "${assets[@]}" -I "$framework" -J "$gen.new" --extra-packages "$extra_csv" -F "$target/resources.ap_"
for p in $r2_packages; do
  dir=$gen.new/${p//.//}
  sed -e 's/public final class R {/public final class R2 {/' "$dir/R.java" > "$dir/R2.java"
done
# Only changed files are replaced, so the compiler sees no half-written R.
(cd "$gen.new" && find . -name '*.java') | while read -r f; do
  cmp -s "$gen.new/$f" "$gen/$f" || { mkdir -p "$(dirname "$gen/$f")"; cp "$gen.new/$f" "$gen/$f"; }
done
rm -rf "$gen.new"
mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=com.callatro.smartcam
PROPS
