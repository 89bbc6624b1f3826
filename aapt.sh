set -e
mkdir -p target/r target/classes
aapt package -f -m -J target/r -M src/main/AndroidManifest.xml -S src/main/res -I /usr/share/android-framework-res/framework-res.apk -F target/app.ap_
for a in target/dependency/*.aar; do
  unzip -p "$a" classes.jar > target/c.jar
  (cd target/classes && jar xf ../c.jar)
done
