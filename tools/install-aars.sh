#!/bin/bash
# Puts the classes.jar of each AAR in tools/aars.txt (G:A:V a line) into the local Maven repository
# as the plain jar aar.G:A:V, so the pom can depend on it (Maven puts no AAR on a class path), and
# keeps beside it the AAR's res/ and its package name (package.txt) for tools/gen-res.sh.
# Uses only Maven and shell; skips AARs already installed. First it installs Debian's aapt and
# framework resources, which tools/gen-res.sh runs, when they are missing.
set -euo pipefail
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi
here="$(cd "$(dirname "$0")" && pwd)"
repo="${MAVEN_REPO:-$HOME/.m2/repository}"
work="$(mktemp -d)"; trap 'rm -rf "$work"' EXIT
todo=()
while read -r gav; do
  gav="${gav%%#*}"; gav="$(echo "$gav" | tr -d '[:space:]')"; [ -z "$gav" ] && continue
  IFS=: read -r g a v <<<"$gav"
  [ -f "$repo/aar/${g//.//}/$a/$v/package.txt" ] || todo+=("$g:$a:$v")
done < "$here/aars.txt"
[ ${#todo[@]} -eq 0 ] && { echo "install-aars: all present"; exit 0; }
items=""; execs=""
for gav in "${todo[@]}"; do
  IFS=: read -r g a v <<<"$gav"
  items+="<artifactItem><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>aar</type><destFileName>${g}__${a}__${v}.aar</destFileName></artifactItem>"
  execs+="<execution><id>$g-$a</id><phase>validate</phase><goals><goal>install-file</goal></goals><configuration><file>$work/jars/${g}__${a}__${v}.jar</file><groupId>aar.$g</groupId><artifactId>$a</artifactId><version>$v</version><packaging>jar</packaging><generatePom>true</generatePom></configuration></execution>"
done
mkpom() { mkdir -p "$work/$1"; cat > "$work/$1/pom.xml" <<POM
<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
<groupId>local</groupId><artifactId>$1</artifactId><version>1</version><packaging>pom</packaging>
<build><plugins>$2</plugins></build></project>
POM
}
mkdir -p "$work/aars" "$work/jars" "$work/empty"
mkpom fetch "<plugin><groupId>org.apache.maven.plugins</groupId><artifactId>maven-dependency-plugin</artifactId><version>3.6.1</version><executions><execution><id>c</id><phase>validate</phase><goals><goal>copy</goal></goals><configuration><outputDirectory>$work/aars</outputDirectory><artifactItems>$items</artifactItems></configuration></execution></executions></plugin>"
mvn -B -ntp -q -f "$work/fetch/pom.xml" validate
for f in "$work"/aars/*.aar; do
  b="$(basename "$f" .aar)"
  if unzip -l "$f" classes.jar >/dev/null 2>&1; then unzip -p "$f" classes.jar > "$work/jars/$b.jar"
  else jar cf "$work/jars/$b.jar" -C "$work/empty" .; fi
done
mkpom inst "<plugin><groupId>org.apache.maven.plugins</groupId><artifactId>maven-install-plugin</artifactId><version>3.1.1</version><executions>$execs</executions></plugin>"
mvn -B -ntp -q -f "$work/inst/pom.xml" validate
for gav in "${todo[@]}"; do
  IFS=: read -r g a v <<<"$gav"
  dir="$repo/aar/${g//.//}/$a/$v"; f="$work/aars/${g}__${a}__${v}.aar"
  rm -rf "$dir/res"; (cd "$dir" && unzip -q -o "$f" 'res/*' 2>/dev/null || true)
  # aapt2's <id name=".."/> is spelt <item type="id" name=".."/> for Debian's aapt
  find "$dir" -path '*/res/values*' -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' {} +
  unzip -p "$f" AndroidManifest.xml | grep -o 'package="[^"]*"' | head -1 | cut -d'"' -f2 > "$dir/package.txt"
done
echo "install-aars: installed ${#todo[@]} AAR(s) as aar.<groupId>:<artifactId>:<version>"
