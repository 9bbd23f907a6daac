/*
 * Declares three package-private constants, PREVIEW, SUCCESS and DONE, with no fields or
 * behaviour.
 */
package com.ralvalor.jxclient.zxing.scan.decoding;

enum State {
  PREVIEW,
  SUCCESS,
  DONE
}
