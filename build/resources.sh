#!/usr/bin/env bash
# Android resources for the Maven build: unpacks the AARs that Maven copied into target/aars, puts
# their classes on the class path (target/classes), and links the app's resources with theirs through
# Debian's aapt against framework-res.apk; R sources for the app and each library package go to
# target/generated-sources/r, the resource package and Robolectric's test config to target/.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/aar" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res_args=()
pkgs=()
for aar in "$t"/aars/*.aar; do
  n=$(basename "$aar" .aar)
  d=$t/aar/$n
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$t/classes" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' > /dev/null
    done
    if [ -d "$d/res" ]; then
      # aapt1 knows the resources of API 29: drop folders for later API levels and attributes it lacks,
      # write <id name=.../> as <item type="id" .../>, let layouts name an id before it is declared.
      find "$d/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
      find "$d/res" -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e '/android:lStar/d' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"\s*/>#<attr name="\1"/>#g' {} +
      find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
      # aapt1 has no <macro>: write each macro's value where it is used.
      python3 - "$d/res" <<'PY2'
import os, re, sys
root = sys.argv[1]
files = [os.path.join(a, f) for a, _, fs in os.walk(root) for f in fs if f.endswith('.xml')]
macros = {}
for f in files:
    for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()):
        macros[name] = value.strip()
if macros:
    for f in files:
        text = open(f, encoding='utf-8').read()
        new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
        for _ in range(5):
            new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], new)
        if new != text:
            open(f, 'w', encoding='utf-8').write(new)
PY2
    fi
    touch "$d/.done"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
  fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | sed 's/package="\(.*\)"/\1/')
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
# The libraries' assets (pdfbox's fonts and glyph lists) go into the resource package too.
rm -rf "$t/assets"; mkdir -p "$t/assets"
for d in "$t"/aar/*/assets; do if [ -d "$d" ]; then cp -r "$d"/. "$t/assets"/; fi; done
if [ -d "$base/src/main/assets" ]; then cp -r "$base/src/main/assets"/. "$t/assets"/; fi
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -A "$t/assets" -I "$fw" -J "$t/generated-sources/r" --extra-packages "$extra" -F "$t/resources.ap_"
# The lStar attribute came with API 31, which framework-res.apk lacks: androidx.core reads
# ColorStateListItem_android_lStar, so it names the index of the library's own lStar attribute.
find "$t/generated-sources/r" -name R.java -exec sed -i -E \
  's/^(\s*public static (final )?int ColorStateListItem_lStar\s*=\s*([0-9]+);)/\1\n    public static \2int ColorStateListItem_android_lStar=\3;/' {} +
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.syvinor.applock
PROPS
