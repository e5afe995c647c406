#!/usr/bin/env bash
# Run by Maven (generate-sources). Does the Android build's part that Maven has no plugin for here:
#  1. unpacks each AAR that the build resolved (target/aar) and puts its classes on the class path
#     (target/lib-classes, copied to target/classes at each build), its res in target/aar-res;
#  2. runs Debian's aapt over the app's res, assets and manifest and the libraries' res: it writes the
#     R classes (the app's and each library's) and target/res.ap_, which Robolectric loads;
#  3. lays out target/build-src: every source of src/main/java not named in not-yet.txt, plus stubs/.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_R_PACKAGE=com.lorretix.apps.mikapad

mkdir -p "$T/lib-classes" "$T/aar-x" "$T/aar-res"
extra=()
res_args=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  x="$T/aar-x/$name"
  if [ ! -f "$x/.done" ]; then
    rm -rf "$x"; mkdir -p "$x"
    unzip -q -o "$aar" -d "$x"
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -d "$T/lib-classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' >/dev/null 2>&1 || true
    done
    if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
      r="$T/aar-res/$name"
      rm -rf "$r"; cp -r "$x/res" "$r"
      # aapt v1 and the API 29 framework: drop qualifiers newer than it, attributes it lacks,
      # and the forms it reads otherwise than aapt2 does.
      find "$r" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\)$' -exec rm -rf {} +
      find "$r" -name '*.xml' -print0 | xargs -0 sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e '/<attr name="android:lStar"\s*\/>/d' \
        -e 's#android:lStar="[^"]*"##g' \
        -e 's#(<attr name="android:[A-Za-z]+") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:[A-Za-z]+")#<attr \1#g'
      # ids used before they are declared
      grep -rhoE '@\+?id/[A-Za-z0-9_]+' "$r" | sed -E 's#@\+?id/##' | sort -u \
        | awk 'BEGIN{print "<resources>"} {print "  <item type=\"id\" name=\"" $0 "\"/>"} END{print "</resources>"}' \
        > "$r/values/zz_prepare_ids.xml.tmp" 2>/dev/null || true
      mkdir -p "$r/values"; [ -f "$r/values/zz_prepare_ids.xml.tmp" ] && mv "$r/values/zz_prepare_ids.xml.tmp" "$r/values/zz_prepare_ids.xml"
    fi
    touch "$x/.done"
  fi
  if [ -d "$T/aar-res/$name" ]; then
    res_args+=(-S "$T/aar-res/$name")
    pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && extra+=("$pkg")
  fi
done

# Sources to build: src/main/java less the not-yet list, plus stubs/
src="$T/build-src"
rm -rf "$src"; mkdir -p "$src"
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort) > "$T/all-sources.txt"
grep -v '^\s*\(#\|$\)' not-yet.txt | sort -u > "$T/not-yet.sorted" || true
comm -23 "$T/all-sources.txt" "$T/not-yet.sorted" | while read -r f; do
  mkdir -p "$src/$(dirname "$f")"; ln -s "$PWD/src/main/java/$f" "$src/$f"
done
if [ -d stubs ]; then
  (cd stubs && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##') | while read -r f; do
    mkdir -p "$src/$(dirname "$f")"; ln -s "$PWD/stubs/$f" "$src/$f"
  done
fi

# R classes and the resource package
gen="$T/gen"
rm -rf "$gen"; mkdir -p "$gen"
packages=$(printf '%s\n' "${extra[@]}" | sort -u | grep -v "^$APP_R_PACKAGE$" | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I "$FRAMEWORK" -J "$gen" --custom-package "$APP_R_PACKAGE" ${packages:+--extra-packages "$packages"} \
  -F "$T/res.ap_"
# The R classes are compiled here, ahead of the sources: Kotlin then reads them as classes, and
# resolves the libraries' classes in the same packages as it should.
sum=$(cat $(find "$gen" -name R.java | sort) | md5sum | cut -d' ' -f1)
if [ "$(cat "$T/r-classes.md5" 2>/dev/null)" != "$sum" ] || [ ! -f "$T/lib-classes/${APP_R_PACKAGE//.//}/R.class" ]; then
  javac -nowarn -encoding UTF-8 -d "$T/lib-classes" $(find "$gen" -name R.java)
  echo "$sum" > "$T/r-classes.md5"
fi

# Each build starts from the library and R classes alone, so no class compiled from a source that
# has since gone (or is held back) can stand in for it.
rm -rf "$T/classes" "$T/kotlin-classes"
cp -al "$T/lib-classes" "$T/classes"
