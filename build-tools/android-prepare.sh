#!/usr/bin/env bash
# Build step run by Maven at generate-sources (see pom.xml):
#  1. unpacks the AARs that maven-dependency-plugin copied to target/aar: their classes into
#     target/classes, their res/ (with the three edits Debian's aapt v1 needs) into target/aar-res;
#  2. copies src/main/java into target/src-main, leaving out the paths listed in build-tools/excluded.txt
#     (and, on a developer's machine, in the untracked build-tools/excluded.local.txt);
#  3. runs aapt over the manifest, src/main/res and every AAR's res: R classes (final ids) for the app
#     and every library and module package, and the resource package Robolectric loads;
#  4. writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
base=$(cd "$1" && pwd)
t=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/aar-res" "$t/aar-x" "$t/generated-sources/r" "$t/test-classes/com/android/tools"

packages=""
for aar in "$t"/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  x=$t/aar-x/$name
  if [ ! -d "$x" ]; then
    mkdir -p "$x"
    unzip -q -o "$aar" -d "$x"
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -qq -o "$jar" -d "$t/classes" || [ $? -le 1 ]; fi
    done
    rm -f "$t"/classes/META-INF/*.SF "$t"/classes/META-INF/*.RSA "$t"/classes/META-INF/MANIFEST.MF "$t"/classes/module-info.class
    if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
      cp -r "$x/res" "$t/aar-res/$name"
      find "$t/aar-res/$name" -name '*.xml' -path '*/values*' -exec sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"\s*/>#<attr name="\1"/>#g' \
        -e 's#<attr name="(android:[^"]+)" format="[^"]*"\s*/>#<attr name="\1"/>#g' {} +
      find "$t/aar-res/$name" -name '*.xml' -path '*/layout*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
  fi
  if [ -d "$t/aar-res/$name" ]; then
    pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages="$packages:$pkg"
  fi
done

# Sources: all of src/main/java but the paths held back in build-tools/excluded.txt.
rm -rf "$t/src-main"
cp -a "$base/src/main/java" "$t/src-main"
while read -r line; do
  line=${line%%#*}; line=$(echo "$line" | xargs)
  [ -n "$line" ] && (cd "$t/src-main" && rm -rf $line)
done < <(cat "$base/build-tools/excluded.txt" "$base/build-tools/excluded.local.txt" 2>/dev/null)

# The R packages the code imports (shared/PLAN.md), besides the manifest's own.
own="com.syvovan.earphone.baseui:com.garlevel:com.telrotra.contro.gearphone:com.realsil.android.hearinghelper"
own="$own:com.realsil.sdk.support:com.realsil.sdk.audioconnect.support:com.realsil.sample.audioconnect.eq"
own="$own:com.realsil.sample.audioconnect.hearing:com.realsil.sample.audioconnect.ota:com.realsil.sample.audioconnect.durian"
own="$own:com.fenrovia.chat:com.ixreno.contro.blelibrary:app.akexorcist.haiprosebluetotohspp.library"
own="$own:com.tordalia.sdk.support.debugger"
# androidx.cardview keeps its checked-in R.java (ids pinned by res/values/public.xml).
packages=$(echo "$packages" | tr ':' '\n' | grep -v -x -e '' -e 'androidx.cardview' | sort -u | paste -sd: -)

# res/values/public.xml pins androidx/cardview/R.java's ids (attr 0x7f04, color 0x7f06, dimen 0x7f07,
# style 0x7f14). Debian's aapt v1 puts every type not pinned into the free slots from 0x01 on and then
# insists that slot 0x01 holds attr ("First type is not attr!"). So a first pass without the pins lists
# the app's resource types, and each other type gets one pin on a free slot: slot 0x01 stays empty.
res=$t/res-main
rm -rf "$res" "$t/res-types"; mkdir -p "$t/res-types"
cp -r "$base/src/main/res" "$res"; cp -r "$base/src/main/res" "$t/res-types/res"
rm -f "$t/res-types/res/values/public.xml"
libres=(); for d in "$t"/aar-res/*; do libres+=(-S "$d"); done
aapt package -f --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  -S "$t/res-types/res" "${libres[@]}" -I "$fw" -F "$t/res-types/types.ap_"
aapt dump resources "$t/res-types/types.ap_" \
  | sed -n -E 's#.*spec resource 0x7f[0-9a-f]{2}0000 [^:]+:([a-z]+)/([^:]+):.*#\1 \2#p' \
  | awk 'BEGIN { split("attr color dimen style", f); for (i in f) fixed[f[i]]; split("1 4 6 7 20", u); for (i in u) used[u[i]];
               slot = 2; print "<resources>" }
         !($1 in fixed) { while (slot in used) slot++; used[slot];
                          printf "    <public type=\"%s\" name=\"%s\" id=\"0x7f%02x0000\"/>\n", $1, $2, slot }
         END { print "</resources>" }' > "$res/values/public_types.xml"

resargs=(-S "$res" "${libres[@]}")
rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${resargs[@]}" -I "$fw" \
  -J "$t/generated-sources/r" --extra-packages "$own:$packages" -F "$t/resources.ap_"
rm -f "$t/generated-sources/r/androidx/cardview/R.java"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.syvovan.earphone.platform
PROPS
