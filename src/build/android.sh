#!/bin/sh
# Run by Maven in generate-sources: unpacks the AARs that the dependency plugin copied, puts their
# classes on the class paths, makes R (the app's and each library's) with aapt from src/main/res,
# and writes the config that tells Robolectric where the manifest and the resources are.
set -e
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r $T/generated-test-resources/com/android/tools
res=""
for aar in $T/aars/*/*.aar; do
    d=$T/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    case $aar in */test/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
    [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -x 'META-INF/*' -d $out
    [ ! -d "$d/res" ] || res="$res -S $d/res"
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
    --custom-package com.softertouch.btscallyou --output-text-symbols $T -F $T/resources.ap_
# Library code reads its own R class: write it from its R.txt with the ids that the app's R has.
for d in $T/aar/*/; do
    [ -s "$d/R.txt" ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    dir=$T/generated-sources/r/$(echo "$pkg" | tr . /)
    mkdir -p "$dir"
    sort -s -k2,2 "$d/R.txt" | awk -v pkg="$pkg" '
        NR == FNR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); id[$2 " " $3] = v; next }
        ($2 " " $3) in id {
            if ($2 != t) { if (t) print "}"; t = $2; print "public static final class " t " {" }
            print "public static final " $1 " " $3 " = " id[$2 " " $3] ";"
        }
        BEGIN { print "package " pkg ";\npublic final class R {" }
        END { if (t) print "}"; print "}" }' $T/R.txt - > "$dir/R.java"
done
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.softertouch.btscallyou\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" > $T/generated-test-resources/com/android/tools/test_config.properties
