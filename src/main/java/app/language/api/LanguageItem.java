package app.language.api;

import app.lock.core.base.model.LanguageInfo;

/** A row of the backend's language list (getMultilingual.json), read by Gson. */
public class LanguageItem extends LanguageInfo {
}
