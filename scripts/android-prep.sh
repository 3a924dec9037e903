#!/usr/bin/env bash
# 0. Explodes each AAR (copied by maven-dependency-plugin to <aar-dir>/{main,test}/*.aar) and puts
#    its classes.jar + libs/*.jar contents into target/classes (main) or target/test-classes (test).
#    Maven itself never puts an AAR on a class path; target/classes is always on it.
# Then compiles app + AAR resources with Debian's aapt v1, pins app ids from the hand-written R.java
# (via a generated res/values/public.xml), generates R.java for library packages only, and writes
# Robolectric's com/android/tools/test_config.properties.
# Also empties target/build-src, which copy-build-sources then fills from src/main/java.
# usage: android-prep.sh <basedir> <aar-unpack-dir> <build-dir> <app-package>
set -euo pipefail
BASE=$1; AAR=$2; OUT=$3; APP_PKG=$4
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v unzip >/dev/null || { echo "unzip missing: apt-get install -y unzip" >&2; exit 1; }
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }
for scope in main test; do
  dest="$OUT/classes"; [ $scope = test ] && dest="$OUT/test-classes"
  mkdir -p "$dest/META-INF"
  for aar in "$AAR/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    n=$(basename "$aar" .aar); d="$AAR/$scope/$n"
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -q -o "$j" -d "$dest"
      # *.kotlin_module names clash across AARs (core_release, ...): keep each under a unique name
      for m in $(unzip -Z1 "$j" | grep '^META-INF/[^/]*\.kotlin_module$' || true); do
        mv -f "$dest/$m" "$dest/META-INF/${n}__$(basename "$m")"
      done
    done
  done
done

APP_R="$BASE/src/main/java/${APP_PKG//.//}/R.java"
GEN="$OUT/generated-sources/aapt"; RES="$OUT/aapt/res-app"; LIBRES="$OUT/aapt/res-libs"
rm -rf "$GEN" "$OUT/aapt" "$OUT/build-src" "$OUT/build-test-src"; mkdir -p "$GEN" "$RES" "$LIBRES" "$OUT/aapt/assets"

# 1. app resources + public.xml derived from the hand-written R.java (R field -> resource name:
#    styles use '.' where the field has '_').
cp -r "$BASE/src/main/res/." "$RES/"
mkdir -p "$RES/values"
awk '
  /static final class [a-z]+/ { match($0, /class [a-z]+/); type = substr($0, RSTART + 6, RLENGTH - 6) }
  /static (final )?int [^ =]+ *= *[0-9]+/ {
    match($0, /int [^ =]+/); name = substr($0, RSTART + 4, RLENGTH - 4)
    match($0, /= *[0-9]+/); id = substr($0, RSTART + 1, RLENGTH - 1) + 0
    if (type == "style") gsub(/_/, ".", name)
    printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, id
  }
  BEGIN { print "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>" }
  END { print "</resources>" }' "$APP_R" > "$RES/values/public.xml"

# 2. library resources (each unpacked AAR with a res/ dir) and the packages that get an R class.
#    Work on a copy, so the lStar patch below never touches the unpacked AARs.
S_ARGS=(-S "$RES"); PKGS=()
for d in "$AAR"/main/*/ "$AAR"/test/*/; do
  [ -d "$d" ] || continue
  n=$(basename "$d")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    cp -r "$d/res" "$LIBRES/$n"; S_ARGS+=(-S "$LIBRES/$n")
  fi
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    # the project hand-writes androidx.viewpager.R and the app R: never generate those
    case "$pkg" in ""|"$APP_PKG"|androidx.viewpager) ;; *) PKGS+=("$pkg");; esac
  fi
done
PKGS=($(printf '%s\n' "${PKGS[@]}" | sort -u))

# 3. framework-res.apk is API 29: it lacks android:lStar (API 31) that androidx.core declares in
#    <declare-styleable name="ColorStateListItem">. Drop that one styleable entry; the R field
#    ColorStateListItem_android_lStar that core's code reads is added back below.
grep -rl 'android:lStar' "$LIBRES" | xargs -r sed -i '/<attr name="android:lStar"\/>/d'
# aapt v1 does not know aapt2's <id name="x"/> shorthand
grep -rl '<id name=' "$LIBRES" | xargs -r sed -i 's#<id name="\([^"]*\)"\s*/>#<item name="\1" type="id"/>#g'

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" "${S_ARGS[@]}" \
  -A "$OUT/aapt/assets" -J "$GEN" --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  --min-sdk-version 24 --target-sdk-version 35 -F "$OUT/aapt/resources.ap_"

# 4. keep only library R classes: the app's R.java (and androidx.viewpager's) are hand-written.
rm -f "$GEN/${APP_PKG//.//}/R.java" "$GEN/androidx/viewpager/R.java"
# put back the lStar styleable index (-> ColorStateListItem_lStar, same meaning for the app attr)
for f in $(grep -rl 'int ColorStateListItem_lStar' "$GEN" || true); do
  grep -q 'ColorStateListItem_android_lStar' "$f" || \
    sed -i 's/^\(\s*\)public static final int ColorStateListItem_lStar *= *\([0-9]*\);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' "$f"
done

# 5. Robolectric binary-resources config
mkdir -p "$OUT/generated-test-resources/com/android/tools"
cat > "$OUT/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/aapt/resources.ap_
android_merged_assets=$OUT/aapt/assets
android_custom_package=$APP_PKG
PROPS
echo "aapt: $(( ${#S_ARGS[@]} / 2 )) res dirs, ${#PKGS[@]} library R packages"
