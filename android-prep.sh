#!/usr/bin/env bash
# Makes Maven able to use Android AARs, then runs Debian's aapt. Run before Maven (build.sh does).
#  1. dependency:tree (collects POMs only) gives the resolved graph of pom.xml.
#  2. every node whose POM says <packaging>aar</packaging> gets its .aar fetched, its classes.jar
#     copied into the local repo as <a>-<v>.jar (so plain, type-less androidx POM references resolve),
#     its res/ and AndroidManifest.xml unpacked under build/android/aars.
#  3. nodes referenced as <type>aar</type> (which Maven never puts on a class path) are listed, as jars,
#     in two generated POMs local.android:aar-deps / aar-test-deps, pulled in by pom.xml's profile.
#  4. the sources: build/src mirrors src/main/java (as links) less the files that README.md's
#     "Left out" section names, one `path` at the start of a line (a note may follow); Maven
#     compiles build/src and stubs/.
#  5. aapt compiles src/main/res + all AAR res into build/android/resources.ap_ and R.java for the app
#     package and every library package; Robolectric finds the .ap_ via test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
OUT=build/android; MVN="mvn -B -q -Dstyle.color=never ${MAVEN_ARGS:-}"
mkdir -p $OUT
REPO=$($MVN -Dandroid.prep dependency:tree -DoutputFile=$OUT/tree.txt help:evaluate -Dexpression=settings.localRepository -DforceStdout | sed "s/\x1b\[[0-9;]*m//g")
path() { echo "$REPO/${1//.//}/$2/$3"; }   # g a v -> dir in local repo

# --- 1. parse tree: g:a:type[:classifier]:version:scope
sed -E 's/^[| +\\-]*//; s/ .*//' $OUT/tree.txt | awk -F: 'NF>=5{print $1, $2, $3, $(NF-1), $NF}' | sort -u > $OUT/nodes.txt
: > $OUT/aars.txt
while read -r g a t v s; do
  grep -q '<packaging>aar</packaging>' "$(path $g $a $v)/$a-$v.pom" 2>/dev/null && echo "$g $a $v" >> $OUT/aars.txt
done < $OUT/nodes.txt
sort -u -o $OUT/aars.txt $OUT/aars.txt

# --- 2. fetch missing AARs in one Maven run (artifactItems allow several versions of one artifact), then unpack
items=$(while read -r g a v; do [ -f "$(path $g $a $v)/$a-$v.aar" ] || echo "<artifactItem><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>aar</type></artifactItem>"; done < $OUT/aars.txt)
if [ -n "$items" ]; then
  cat > $OUT/fetch-pom.xml <<EOF
<project><modelVersion>4.0.0</modelVersion><groupId>local.android</groupId><artifactId>fetch</artifactId><version>0</version><packaging>pom</packaging>
<build><plugins><plugin><groupId>org.apache.maven.plugins</groupId><artifactId>maven-dependency-plugin</artifactId><version>3.8.1</version>
<configuration><outputDirectory>\${project.basedir}/fetched</outputDirectory><artifactItems>$items</artifactItems></configuration>
</plugin></plugins></build></project>
EOF
  $MVN -f $OUT/fetch-pom.xml dependency:copy; rm -rf $OUT/fetched
fi
awk '{print $1":"$2}' $OUT/aars.txt | uniq -d | sed 's/^/android-prep: WARNING several versions of /; s/$/ in the graph: pin one in dependencyManagement/' >&2
while read -r g a v; do
  d=$(path $g $a $v); u=$OUT/aars/$g/$a/$v
  if [ ! -f "$d/$a-$v.jar.from-aar" ]; then      # classes.jar -> <a>-<v>.jar (replaces KMP metadata jars too)
    # KMP "root" AARs have no classes.jar: write an empty zip
    [ -f "$d/$a-$v.aar" ] || { echo "android-prep: $g:$a:$v:aar not found" >&2; exit 1; }
    if unzip -l "$d/$a-$v.aar" classes.jar >/dev/null; then unzip -p "$d/$a-$v.aar" classes.jar > "$d/$a-$v.jar"
    else printf 'PK\5\6%018d' 0 | tr 0 '\0' > "$d/$a-$v.jar"; fi
    touch "$d/$a-$v.jar.from-aar"
  fi
  if [ ! -d "$u" ]; then
    mkdir -p "$u"; unzip -q -o "$d/$a-$v.aar" 'res/*' AndroidManifest.xml -d "$u" 2>/dev/null || true
    # aapt2-only syntax that Debian's aapt (v1) rejects; android:lStar is API 31 (framework-res here is API 29)
    find "$u" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; /<attr name="android:lStar"\/>/d' {} +
    # resources for API 30+ name framework attributes that Debian's framework-res (API 29) lacks
    find "$u/res" -maxdepth 1 -type d -regex '.*-v3[0-9]\(-.*\)?' -exec rm -rf {} + 2>/dev/null || true
  fi
done < $OUT/aars.txt

# --- 3. generated POMs listing the <type>aar</type> nodes as plain jars
genpom() { # artifactId, scope-regex
  local dir="$REPO/local/android/$1/0"; mkdir -p "$dir"
  { echo "<project><modelVersion>4.0.0</modelVersion><groupId>local.android</groupId><artifactId>$1</artifactId><version>0</version><packaging>pom</packaging><dependencies>"
    awk -v re="$2" '$3=="aar" && $5 ~ re {print $1, $2, $4}' $OUT/nodes.txt | sort -u | while read -r g a v; do
      echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"; done
    echo "</dependencies></project>"; } > "$dir/$1-0.pom"
}
genpom aar-deps '^(compile|runtime|provided)$'
genpom aar-test-deps '^test$'

# --- 4. sources: src/main/java less README.md's Left out list
rm -rf build/src; mkdir -p build/src
awk '/^## Left out/{on=1; next} /^## /{on=0} on' README.md | grep -oE '^- `[^`]+`' | tr -d '`' | cut -c3- | sort -u > $OUT/left-out.txt
(cd src/main/java && find . -type f | cut -c3- | sort) | comm -23 - $OUT/left-out.txt | while read -r f; do
  mkdir -p "build/src/$(dirname "$f")"; ln -s "$PWD/src/main/java/$f" "build/src/$f"; done
(cd src/main/java && find . -type f | cut -c3- | sort) | comm -13 - $OUT/left-out.txt | sed 's/^/android-prep: Left out names a missing file: /' >&2

# --- 5. aapt: app res first (wins), then the newest version of every library that has res/
libs=$(sort -k1,2 -k3,3V $OUT/aars.txt | awk '{k=$1":"$2; last[k]=$0} END{for(k in last) print last[k]}' | sort)
S=(); P=()
while read -r g a v; do
  u=$OUT/aars/$g/$a/$v
  [ -d "$u/res" ] && [ -n "$(ls -A "$u/res")" ] && S+=(-S "$u/res")
  p=$(grep -o 'package="[^"]*"' "$u/AndroidManifest.xml" | cut -d'"' -f2); [ -n "$p" ] && P+=("$p")
done <<< "$libs"
rm -rf $OUT/r; mkdir -p $OUT/r $OUT/test-config/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $OUT/r -F $OUT/resources.ap_ \
  --extra-packages "$(printf '%s\n' "${P[@]}" | sort -u | paste -sd:)"
cat > $OUT/test-config/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$OUT/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.obneren.mimel
EOF
echo "android-prep: $(wc -l < $OUT/aars.txt) AARs, ${#P[@]} R packages"
