#!/usr/bin/env bash
# Unpacks the aars that maven-dependency-plugin copied into target/aar, puts their classes into
# target/classes, and runs aapt over src/main/res and the aars' res to make R and the resource
# table that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar-x $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
framework=/usr/share/android-framework-res/framework-res.apk

# The packages the code takes an R class from, besides the app's own.
own_packages=com.yixia.module.video.core:com.yixia.module.publish.ui:tv.garvoza.play:com.yixia.library:com.lorleria.muse:com.yixia.mprecord:com.yixia.mpfeed:com.yixia.module.teenager.ui:com.yixia.module.common.ui:com.yixia.module.interaction.ui:com.yixia.module.video.feed:com.yixia.module.message.ui:com.yixia.video.videoeditor.uilibs:com.scwang.smartrefresh.layout:com.yixia.mpplayer:com.yixia.sdk:com.ixrorel.yixiauserui:com.yixia.module.search.ui:com.yixia.mpuser:com.yixia.mp_home:com.yixia.mpcomments:com.yixia.mpsearch:com.example.mp_business:io.rong.imkit:com.yixia.miaouilibs:com.yixia.permission:com.yixia.recycler:com.yixia.mppush:com.yixia.mpcommon:com.yixia.mp_plugin:com.melsatra.insta360.sdk:com.lorleria.commom.shareloginlib

res_args=()
packages=$own_packages
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-x/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    touch "$dir/.done"
  fi
  # target/classes may be cleaned apart from target/aar-x: its own mark says the classes are in.
  if [ ! -f "$T/classes/.aars/$name" ]; then
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d $T/classes -x 'META-INF/*' || [ $? -eq 11 ]; fi
    done
    mkdir -p $T/classes/.aars && touch "$T/classes/.aars/$name"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # The support library's resources stand again, under the same names, in its androidx
    # successors: only those are compiled, and the support packages get an R from them.
    case "$name" in
      appcompat-v7-*|design-*|cardview-v7-*|coordinatorlayout-28*|support-compat-*|recyclerview-v7-*|transition-28*|support-media-compat-*|animated-vector-drawable-28*|support-vector-drawable-*|swiperefreshlayout-28*|drawerlayout-28*|viewpager-28*|customview-28*|loader-28*|support-core-ui-*|support-core-utils-*|support-fragment-*|asynclayoutinflater-28*|cursoradapter-28*) ;;
      *) res_args+=(-S "$dir/res") ;;
    esac
    # The old aapt reads an id as <item type="id">, and takes no format on a platform attr.
    sed -i -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
      -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' "$dir"/res/values*/values*.xml
    # It also takes no id before the layout line that adds it.
    if [ -d "$dir/res/layout" ]; then sed -i 's|"@id/|"@+id/|g' "$dir"/res/layout*/*.xml; fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    case ":$packages:" in *":$pkg:"*) ;; *) packages=$packages:$pkg ;; esac
  fi
done

# javac reads the whole android-all jar, hidden API included: there Context.getUser() is public,
# where a phone's SDK hides it, and the app declares a static getUser() of its own. javac gets a
# copy of Context and ContextWrapper with that one name changed; the tests run the real classes
# (pom.xml drops the copies from target/classes after compiling).
python3 - "$1" <<'PY'
import sys, zipfile, os
jar = sys.argv[1] + '/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar'
with zipfile.ZipFile(jar) as z:
    for name in ('android/content/Context.class', 'android/content/ContextWrapper.class'):
        data = z.read(name).replace(b'\x01\x00\x07getUser', b'\x01\x00\x07getUse_').replace(b'\x01\x00\x09getUserId', b'\x01\x00\x09getUserI_')
        for top in ('target/android-patch', 'target/classes'):
            os.makedirs(top + '/android/content', exist_ok=True)
            open(top + '/' + name, 'wb').write(data)
PY

assets_args=()
if [ -d src/main/assets ]; then assets_args=(-A src/main/assets); fi

rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay \
  -J $T/generated-sources/r \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" "${assets_args[@]}" \
  -I $framework \
  --extra-packages "$packages" \
  -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.yixia.videoeditor
PROPS
