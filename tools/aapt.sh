#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (classes onto the class path) and makes R.java and
# target/resources.ap_ with Debian's aapt from the app's and the AARs' resources and assets.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes $t/aars $t/generated-sources/r
res_args=() packages=()
for aar in $(tr ':' ' ' < $t/test-aars.txt); do
    name=$(basename "$aar" .aar)
    dir=$t/aars/$name
    dest=$t/test-classes
    grep -q "$aar" $t/aars.txt && dest=$t/classes
    if [ ! -d "$dir" ]; then
        unzip -qo "$aar" -d "$dir"
        # aapt 1 reads none of aapt2's newer syntax: rewrite the unpacked copies
        if [ -d "$dir/res" ]; then
            find "$dir/res" -path '*/values*/*.xml' -exec sed -i \
                -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#\(<attr name="android:[^"]*"\) format="[^"]*"#\1#g' \
                -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
            find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
        fi
    fi
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $dest
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $dest; done
    if [ "$dest" = $t/classes ] && [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_args[@]}" -A src/main/assets \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J $t/generated-sources/r -F $t/resources.ap_
