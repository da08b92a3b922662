#!/bin/sh
# Unpacks each AAR of target/aar into target/unpacked/<name>, merges their classes into
# target/classes.jar (the main pom's class path), and makes their res/ readable to Debian's aapt,
# whose framework-res is API 29: <id name="x"/> becomes <item type="id" name="x"/>, and lines with
# android:lStar (an API 31 attribute) are dropped; in a styleable it becomes the app attr android_lStar,
# so that the field R.styleable.X_android_lStar that the library's classes read stays.
set -e
cd target
rm -rf unpacked merged && mkdir -p unpacked merged
for f in aar/*.aar; do
  n=$(basename "$f" .aar)
  mkdir -p "unpacked/$n" && (cd "unpacked/$n" && jar xf "../../$f")
done
# Also for that aapt: res for API 31 and later goes, a <macro> (Material 1.9) is written out where it
# is used, a percentage dimen becomes a fraction, an android: attribute that a styleable lists gets no
# format of its own, and @id/x becomes @+id/x.
rm -rf unpacked/*/res/*-v3[1-9]*
sed -n 's#.*<macro name="\([^"]*\)">\([^<]*\)</macro>.*#s|@macro/\1([^a-z0-9_])|\2\\1|g#p' unpacked/*/res/values/values.xml > macros.sed
find unpacked -path '*/res/*' -name '*.xml' | xargs sed -i -E -f macros.sed \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr name="android:lStar"/>#<attr format="float" name="android_lStar"/>#' -e '/android:lStar/d' -e '/<macro /d' \
  -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#' \
  -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' -e 's#"@id/#"@+id/#g'
for j in unpacked/*/classes.jar unpacked/*/libs/*.jar; do
  [ -f "$j" ] && (cd merged && jar xf "../$j")
done
# SmartRefreshLayout's AARs still name the support library: their classes get the AndroidX names.
python3 ../jetify.py merged/com/scwang
# Kotlin finds the libraries' top-level functions through their .kotlin_module files: those stay.
find merged/META-INF -type f ! -name '*.kotlin_module' -delete
jar cf classes.jar -C merged .
