#!/usr/bin/env bash
# Android steps of the Maven build (run by maven-antrun-plugin in generate-sources, from the project root):
#  1. target/app-src: every file under src/main/java except those in left-out.txt (they do not compile yet);
#  2. each library .aar (copied by maven-dependency-plugin): its classes.jar (and libs/*.jar) unpacked into
#     target/classes, or target/test-classes for test-only libraries;
#  3. Debian's aapt over the app's res/ and every library's res/: R for the app and each library package, and the
#     resource package that Robolectric loads (target/test-classes/com/android/tools/test_config.properties).
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk

# 1. the sources that compile
rm -rf "$T/app-src" && mkdir -p "$T/app-src"
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./|src/main/java/|') \
  | grep -vxF -f <(grep -v '^\s*\(#\|$\)' left-out.txt || true) | sed 's|^src/main/java/||' \
  | tar -C src/main/java -cf - -T - | tar -C "$T/app-src" -xf -

# 2. library classes
mkdir -p "$T/aar" "$T/classes" "$T/test-classes"
for f in "$T"/aars/all/*.aar; do
  n=$(basename "$f" .aar); d="$T/aar/$n"
  [ -f "$d/.done" ] && continue
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$f" -d "$d"
  out="$T/test-classes"; [ -f "$T/aars/main/$n.aar" ] && out="$T/classes"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qqo "$j" -d "$out" -x 'META-INF/MANIFEST.MF' 2>/dev/null || [ $? = 11 ]  # 11: nothing else
  done
  touch "$d/.done"
done

# 3. resources: the app's res and library res prepared for this aapt (no <id> shorthand, no android:lStar, no attr twice in a
#    styleable, every id declared), then one aapt run
rm -rf "$T/aar-res" "$T/generated-sources/r" && mkdir -p "$T/aar-res" "$T/generated-sources/r" "$T/assets"
args=() pkgs=()
for f in "$T"/aars/main/*.aar; do
  n=$(basename "$f" .aar); d="$T/aar/$n"
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -s "$d/R.txt" ] || [ -d "$d/res" ] || continue
  pkgs+=("$p")
  [ -d "$d/res" ] || continue
  cp -r "$d/res" "$T/aar-res/$n"
  rm -rf "$T/aar-res/$n"/*-v31  # Android 12 system colours: this aapt's framework (Android 10) lacks them
  args+=(-S "$T/aar-res/$n")
done
python3 - "$T/aar-res" <<'PY'
import os, re, sys
for lib in os.listdir(sys.argv[1]):
    ids = set()
    for root, _, files in os.walk(os.path.join(sys.argv[1], lib)):
        for name in (f for f in files if f.endswith('.xml')):
            p = os.path.join(root, name); s = open(p, encoding='utf-8').read()
            ids |= set(re.findall(r'"@\+?id/([\w.]+)"', s))
            s = re.sub(r'<id name=("[^"]*")\s*/>', r'<item type="id" name=\1/>', s)
            s = re.sub(r'\s+android:lStar="[^"]*"', '', s)
            s = re.sub(r'<attr format="[^"]*" name="(android:\w+)"', r'<attr name="\1"', s)
            s = re.sub(r'<dimen name="(\w+)">([\d.]+%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', s)
            s = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', s)
            def dedupe(m):  # each attr once in a styleable
                seen = set()
                def keep(a):
                    if a.group(1) in seen: return ''
                    seen.add(a.group(1)); return a.group(0)
                return re.sub(r'\s*<attr name="([^"]+)"\s*/>', keep, m.group(0))
            s = re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe, s, flags=re.S)
            open(p, 'w', encoding='utf-8').write(s)
    os.makedirs(os.path.join(sys.argv[1], lib, 'values'), exist_ok=True)
    with open(os.path.join(sys.argv[1], lib, 'values', 'zz_ids.xml'), 'w') as f:  # ids that layouts only reference
        f.write('<resources>%s</resources>' % ''.join('<item type="id" name="%s"/>' % i for i in sorted(ids)))
PY
# this aapt has no navigation resource type: graphs go to xml/ with a navigation item pointing at each
rm -rf "$T/app-res" && cp -r src/main/res "$T/app-res"
if [ -d "$T/app-res/navigation" ]; then
  mv "$T/app-res/navigation"/*.xml "$T/app-res/xml/" 2>/dev/null || { mkdir -p "$T/app-res/xml"; mv "$T/app-res/navigation"/*.xml "$T/app-res/xml/"; }
  rmdir "$T/app-res/navigation"
  for f in src/main/res/navigation/*.xml; do n=$(basename "$f" .xml); echo "<item type=\"navigation\" name=\"$n\">@xml/$n</item>"; done \
    | { echo '<resources>'; cat; echo '</resources>'; } > "$T/app-res/values/zz_navigation.xml"
fi
grep -rhoE '"@id/[A-Za-z0-9_.]+"' "$T/app-res" | sort -u | sed -E 's|"@id/(.*)"|<item type="id" name="\1"/>|' \
  | { echo '<resources>'; cat; echo '</resources>'; } > "$T/app-res/values/zz_ids.xml"  # ids referenced before defined
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx 'com.weldaza.infinitefitnesspeninsula' | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S "$T/app-res" "${args[@]}" \
  -I "$FW" -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"

# androidx.core reads ColorStateListItem_android_lStar: give that index back (android:lStar = 0x01010647)
python3 - "$T/generated-sources/r" <<'EOF'
import os, re, sys
for root, _, files in os.walk(sys.argv[1]):
    for name in files:
        p = os.path.join(root, name); s = open(p).read()
        m = re.search(r'public static final int\[\] ColorStateListItem = \{\s*([^}]*)\}', s)
        if not m or '0x01010647' in m.group(1): continue
        ids = [x.strip() for x in m.group(1).split(',') if x.strip()]
        at = sum(1 for x in ids if int(x, 16) < 0x01010647)
        ids.insert(at, '0x01010647')
        s = s[:m.start(1)] + ', '.join(ids) + s[m.end(1):]
        s = re.sub(r'(public static final int ColorStateListItem_\w+ = )(\d+);',
                   lambda f: f.group(1) + str(int(f.group(2)) + (int(f.group(2)) >= at)) + ';', s)
        s = s.replace('public static final int ColorStateListItem_alpha = ',
                      'public static final int ColorStateListItem_android_lStar = %d;\n        '
                      'public static final int ColorStateListItem_alpha = ' % at, 1)
        open(p, 'w').write(s)
EOF

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/$T/app-res
android_merged_assets=$PWD/$T/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.weldaza.infinitefitnesspeninsula
EOF
