#!/bin/bash
# Builds the stand-in SIP phone libraries (see sipphone.c) into the folder given as $1.
set -e
out="$1"
JAVA_HOME="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(which javac)")")")}"
mkdir -p "$out"
here="$(dirname "$0")"
flags="-shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux"
gcc $flags -o "$out/libsipphone.so" "$here/sipphone.c"
# The other libraries SipPhoneJNI loads only have to exist.
for lib in webrtc_aecm webrtc_ns zxlog; do
    echo > "$out/$lib.c"
    gcc $flags -o "$out/lib$lib.so" "$out/$lib.c"
done
