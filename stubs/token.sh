#!/bin/sh
# Stand-in for the sign-in service of the full Greenpole system: prints a bearer token
# (HS256 JWT whose subject is EMAIL) signed with JWT_SECRET, or application.properties' default.
# Usage: stubs/token.sh EMAIL
secret=${JWT_SECRET:-$(sed -n 's/^jwt.secret=${JWT_SECRET:\(.*\)}$/\1/p' "$(dirname "$0")/../src/main/resources/application.properties")}
b64() { openssl base64 -A | tr '+/' '-_' | tr -d '='; }
header=$(printf '{"alg":"HS256","typ":"JWT"}' | b64)
claims=$(printf '{"sub":"%s"}' "$1" | b64)
signature=$(printf '%s.%s' "$header" "$claims" | openssl dgst -sha256 -hmac "$secret" -binary | b64)
echo "$header.$claims.$signature"
