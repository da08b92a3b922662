#!/bin/sh
# Links src/main/res and the AARs' res with Debian's aapt against its framework-res.apk: writes the R
# classes (the app's package, each package whose R the sources name, each AAR's package) into
# target/generated-sources/r, and the resource apk that Robolectric reads (with src/main/assets) into target/aapt/resources.ap_.
# Names that the hand-written R classes of the first commit give numbers keep those numbers
# (target/aapt/pin/values/public.xml, made from tools/public-ids.txt for the names that res defines).
set -e
cd "$(dirname "$0")/.."
out=target/aapt
gen=target/generated-sources/r
rm -rf "$out" "$gen" "$gen-lib" && mkdir -p "$out/pin/values" "$out/r" "$gen" "$gen-lib"
fw=/usr/share/android-framework-res/framework-res.apk
libres=""
pkgs=""
for d in aars/target/unpacked/*; do
  [ -d "$d/res" ] && libres="$libres -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
own=$( (grep -rhoE '^import +[a-z0-9_.]+\.R(\$[a-z]+)?\b' src/main/java | sed -E 's/^import +//; s/\.R(\$[a-z]+)?$//';
        find src/main/java -name 'R.java' -o -name 'R$*.java' | xargs -n1 dirname | sed 's#^src/main/java/##; s#/#.#g') | sort -u | tr '\n' ':')
app=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
assets=""
[ -d src/main/assets ] && assets="-A src/main/assets"
link() {
  aapt package -f --auto-add-overlay --non-constant-id --no-version-vectors -I "$fw" -M src/main/AndroidManifest.xml \
    "$@" -S src/main/res $libres $assets
}
# First pass: which names res defines; then pin the numbers of those that tools/public-ids.txt gives.
link --output-text-symbols "$out" -m -J "$out" -F "$out/first.ap_" >/dev/null
awk 'NR==FNR { have[$2" "$3]=1; next }
     FNR==1 { print "<resources>" }
     have[$1" "$2] { printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", $1, $2, $3 }
     have[$1" "$2] && $1 == "id" { printf "  <item type=\"id\" name=\"%s\"/>\n", $2 }
     END { print "</resources>" }' "$out/R.txt" tools/public-ids.txt > "$out/pin/values/public.xml"
link -S "$out/pin" -m -J "$out/r" --extra-packages "${own%:}$pkgs" -F "$out/resources.ap_"
# The R classes without their comments: the sources' own packages for both compilers (r), the
# libraries' packages for javac alone (r-lib).
for f in $(cd "$out/r" && find . -name R.java); do
  p=$(dirname "$f" | sed 's#^\./##; s#/#.#g')
  case ":${own%:}:" in *":$p:"*) d="$gen" ;; *) d="$gen-lib" ;; esac
  mkdir -p "$d/$(dirname "$f")"
  sed -e '/^ *\/\*/,/\*\/ *$/d' "$out/r/$f" > "$d/$f"
done
# The view binding classes of the layouts, as Android's build makes them.
python3 tools/viewbinding.py src/main/res target/src "$app" "$gen"
