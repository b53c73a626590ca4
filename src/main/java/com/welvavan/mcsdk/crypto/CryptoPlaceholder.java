/*
 * Empty class in the crypto package that declares no fields or methods.
 */
package com.welvavan.mcsdk.crypto;

public class CryptoPlaceholder {
}
