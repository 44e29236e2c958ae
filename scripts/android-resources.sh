#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# has copied every AAR to target/aar-files/<groupId>.<artifactId>-<version>.aar.
#   0. unzips each AAR to target/aars/<name>/
#   1. puts each AAR's classes.jar (and libs/*.jar) into target/classes, so javac and surefire see them;
#   2. runs Debian's aapt (API 29 framework) over the app's res + all AAR res:
#      R.java for the app package and for every library package -> target/generated-sources/r
#      a binary resource APK (resources.arsc + compiled XML + manifest) -> target/android/resources.ap_
# Usage: android-resources.sh <basedir> <builddir> <app-package>
set -euo pipefail
BASE=$1; OUT=$2; PKG=$3
AAPT=${AAPT:-aapt}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AARS=$OUT/aars
CLASSES=$OUT/classes
GEN=$OUT/generated-sources/r
APK_DIR=$OUT/android

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW not found: apt-get install android-framework-res" >&2; exit 1; }

mkdir -p "$CLASSES" "$APK_DIR"
rm -rf "$GEN"; mkdir -p "$GEN"

# aapt (v1) rejects some things that AARs carry for aapt2; rewrite them in the unzipped copy:
#  - <id name="x"/> shorthand            -> <item type="id" name="x"/>
#  - <attr name="android:foo" format=".."/> inside a styleable: aapt v1 takes the format as a
#    redefinition of the framework attr ("has already been defined") -> drop the format
#  - <attr name="android:lStar"/> (API 31, androidx.core >= 1.6): framework-res API 29 has no such
#    attr ("unable to find attribute android:lStar") -> removed here; the R field
#    ColorStateListItem_android_lStar that core's code reads is re-added after aapt, see below
#  - forward references "@id/x" in layouts (x declared further down): aapt v1 says
#    "No resource found" -> "@+id/x" (declares it if missing, same id otherwise)
sanitize_res() {
  local res=$1
  [ -d "$res" ] || return 0
  find "$res" -path '*/values*/*.xml' -type f -print0 | xargs -0 -r sed -i \
    -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"#<attr name="\1"#g' \
    -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g' \
    -e '/<attr name="android:lStar"[[:space:]]*\/>/d'
  find "$res" -type f -name '*.xml' ! -path '*/values*/*' -print0 | xargs -0 -r sed -i -e 's#="@id/#="@+id/#g'
}

# 0. unzip AARs (an AAR is a zip: classes.jar, res/, R.txt, AndroidManifest.xml, libs/, assets/ ...).
#    Those built on the old support library (vlayout, rxlifecycle, SmartRefreshLayout) are jetified
#    to AndroidX first, so their classes and res link against androidx.*
JET_RE='(com\.alibaba\.android\.vlayout|com\.trello\.rxlifecycle2|io\.github\.scwang90)'
mkdir -p "$AARS" "$OUT/aar-jet"
for f in "$OUT"/aar-files/*.aar; do
  [ -f "$f" ] || continue
  b=$(basename "$f")
  if [[ $b =~ $JET_RE ]]; then
    j=$OUT/aar-jet/$b
    if [ ! -f "$j" ] || [ "$f" -nt "$j" ]; then
      java -cp "$OUT/jetifier/*" "$BASE/scripts/Jetify.java" "$f" "$j"
    fi
    f=$j
  fi
  d=$AARS/$(basename "$f" .aar)
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$f")
    sanitize_res "$d/res"
  fi
done

# AAR dirs in a stable order
mapfile -t DIRS < <(find "$AARS" -mindepth 1 -maxdepth 1 -type d | LC_ALL=C sort)

# 1. classes (only re-extract when the AAR set changed)
STAMP=$CLASSES/.aar-classes.stamp
LIST=$(printf '%s\n' "${DIRS[@]}")
if [ ! -f "$STAMP" ] || [ "$(cat "$STAMP")" != "$LIST" ]; then
  for d in "${DIRS[@]}"; do
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      (cd "$CLASSES" && jar xf "$j")
    done
  done
  rm -f "$CLASSES"/META-INF/MANIFEST.MF
  printf '%s' "$LIST" > "$STAMP"
fi

# 2. resources
RES=()
[ -d "$BASE/src/main/res" ] && RES+=(-S "$BASE/src/main/res")
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS+=(-A "$BASE/src/main/assets")
PKGS=()
for d in "${DIRS[@]}"; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
  [ -d "$d/assets" ] && ASSETS+=(-A "$d/assets")
  # library R classes: one per AAR that has symbols (R.txt non-empty)
  if [ -s "$d/R.txt" ]; then
    p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    # androidx.lifecycle.{ktx,runtime}: the app's sources hold these R classes
    case "$p" in androidx.lifecycle.ktx|androidx.lifecycle.runtime) p= ;; esac
    [ -n "$p" ] && [ "$p" != "$PKG" ] && PKGS+=("$p")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | LC_ALL=C sort -u | paste -sd: -)

"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FW" \
  "${RES[@]}" "${ASSETS[@]}" \
  --custom-package "$PKG" \
  ${EXTRA:+--extra-packages "$EXTRA"} \
  --output-text-symbols "$APK_DIR" \
  -J "$GEN" \
  -F "$APK_DIR/resources.ap_"
# androidx.core reads R.styleable.ColorStateListItem_android_lStar; its attr was dropped above, so
# alias the field to the index of app:lStar (same meaning: the L* of a color state list item)
grep -rl 'ColorStateListItem_lStar' "$GEN" | xargs -r sed -i -E \
  's/^([[:space:]]*)public static (final )?int ColorStateListItem_lStar[[:space:]]*=[[:space:]]*([0-9]+);/&\n\1public static \2int ColorStateListItem_android_lStar = \3;/'

# Robolectric reads the (text) manifest path from test_config.properties
cp "$BASE/src/main/AndroidManifest.xml" "$APK_DIR/AndroidManifest.xml"
echo "aapt: $(find "$GEN" -name R.java | wc -l) R.java files, $(du -h "$APK_DIR/resources.ap_" | cut -f1) resources.ap_"
