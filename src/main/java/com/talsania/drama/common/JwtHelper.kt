/*
 * Parses a signed JWT with a fixed HMAC key and reports whether the token has expired. decodeJWT
 * returns the claims, or null on any signature or parse failure. isTokenExpired builds on it and
 * treats an unreadable token, or one with no expiration claim, as expired.
 */
package com.talsania.drama.common

import io.jsonwebtoken.Claims
import io.jsonwebtoken.Jwts
import io.jsonwebtoken.SignatureException

import java.util.Date

object JwtHelper {
    private const val SECRET_KEY = "YOUR_JWT_SECRET"
    private const val ALGORITHM = "HS256"

    fun decodeJWT(token: String): Claims? {
        return try {
            Jwts.parser()
                .setSigningKey(SECRET_KEY.toByteArray())
                .parseClaimsJws(token)
                .body
        } catch (e: SignatureException) {
            println("Invalid JWT signature: ${e.message}")
            null
        } catch (e: Exception) {
            println("JWT parsing error: ${e.message}")
            null
        }
    }

    fun isTokenExpired(token: String): Boolean {
        val claims = decodeJWT(token)
        return claims?.expiration?.before(Date()) ?: true
    }
}
