/*
 * Declares no members, so implementing it adds only a type.
 */
package com.syvinor.applock.appcommon.backup;

public interface BackupMarker {
}
