#!/bin/bash
# Run by Maven (exec-maven-plugin) in generate-sources, from the project dir, after
# maven-dependency-plugin copied every AAR dependency into target/aar/ and
# kotlin-android-extensions into target/kae/. Arguments: source files to leave out of the build.
set -euo pipefail
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
T=target
GEN=$T/generated-sources/r
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
APP_PKG=$(pkg_of src/main/AndroidManifest.xml)
mkdir -p $T/classes $GEN $T/test-classes/com/android/tools

# 0. Kotlin sources: src/main/java linked into target/main-src, less the files named as arguments
rm -rf $T/main-src
(cd src/main/java && find . -name '*.kt') | while read -r f; do
  for x in "$@"; do [ "$(basename "$f")" = "$x" ] && continue 2; done
  mkdir -p "$T/main-src/$(dirname "$f")" && ln -s "$PWD/src/main/java/$f" "$T/main-src/$f"
done

# 1. AAR classes.jar and libs/*.jar -> target/classes (always on the compile and test class path)
res=(-S src/main/res); assets=(); pkgs=()
[ -d src/main/assets ] && assets+=(-A src/main/assets)
for f in $T/aar/*.aar; do
  d=${f%.aar}/
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; unzip -qo "$f" -d "$d"
    # AAPT2-era resources that aapt v1 rejects: <id name=".."/>, a format on android: attrs,
    find "$d" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    # ...and forward references to ids declared later in a layout
    find "$d" -path '*/res/*' ! -path '*/res/values*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  fi
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $T/classes
  done
  [ -d "$d"res ] && [ -n "$(ls -A "$d"res)" ] && res+=(-S "${d}res")
  [ -d "$d"assets ] && [ -n "$(ls -A "$d"assets)" ] && assets+=(-A "${d}assets")
  # an R class for each library package, unless its R.txt says it has none
  p=$(pkg_of "$d"AndroidManifest.xml)
  [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && ! [ -f "$d"R.txt -a ! -s "$d"R.txt ] && pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

# 2. Resources: one package with R.java for the app and every library package
rm -rf $GEN && mkdir -p $GEN
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J $GEN --extra-packages "$extra" -F $T/resources.ap_
javac -nowarn -d $T/classes $(find $GEN -name R.java)

# 3. Robolectric reads this from the test class path (what AGP writes for includeAndroidResources)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$APP_PKG
PROPS

# 4. Kotlin Android Extensions: the published jar targets kotlin-compiler-embeddable
#    (com.intellij relocated); kotlin-maven-plugin runs kotlin-compiler, so undo the relocation.
if ls $T/kae/*.jar >/dev/null 2>&1; then
  echo 'rule org.jetbrains.kotlin.com.intellij.** com.intellij.@1' > $T/kae/rules.txt
  java -jar /usr/share/java/jarjar.jar process $T/kae/rules.txt $T/kae/kotlin-android-extensions-*.jar $T/kae-plugin.jar
fi
