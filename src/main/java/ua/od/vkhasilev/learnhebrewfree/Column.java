/*
 * Maps each column of the dictionary database to its SQL column name and to a display label in
 * English or Russian. It also marks which columns hold translations and which hold ids.
 * DataBaseHelper builds its where clauses from getColumnName, so those strings must match the real
 * column names.
 */
package ua.od.vkhasilev.learnhebrewfree;

public enum Column {
	ID(),
	DICT_ID(),
	ENGLISH(),
	RUSSIAN(),
	HEBREW_M_S(),
	HEBREW_M_S_T(),
	HEBREW_F_S(),
	HEBREW_F_S_T(),
	HEBREW_M_P(),
	HEBREW_M_P_T(),
	HEBREW_F_P(),
	HEBREW_F_P_T(),
	HEBREW_I(),
	HEBREW_I_T();
	
	/**
	 * Each constant maps to its lowercase name, except ID, which maps to "_id". The switch covers
	 * all fourteen constants, so the empty initial value is never returned.
	 */
	public String getColumnName(){
		String result = "";
		switch (this){
		case ID:
			result ="_id";
			break;
		case DICT_ID:
			result ="dict_id";
			break;
		case ENGLISH:
			result ="english";
			break;
		case RUSSIAN:
			result = "russian";
			break;
		case HEBREW_M_S:
			result = "hebrew_m_s";
			break;
		case HEBREW_M_S_T:
			result = "hebrew_m_s_t";
			break;
		case HEBREW_F_S:
			result = "hebrew_f_s";
			break;
		case HEBREW_F_S_T:
			result = "hebrew_f_s_t";
			break;
		case HEBREW_M_P:
			result = "hebrew_m_p";
			break;
		case HEBREW_M_P_T:
			result = "hebrew_m_p_t";
			break;
		case HEBREW_F_P:
			result = "hebrew_f_p";
			break;
		case HEBREW_F_P_T:
			result = "hebrew_f_p_t";
			break;		
		case HEBREW_I:
			result = "hebrew_i";
			break;	
		case HEBREW_I_T:
			result = "hebrew_i_t";
			break;	
		}
		
		return result;
	}
	
	/**
	 * Only "ru", in any letter case, selects the Russian label. "en" and every other code get
	 * English, so "de" gives "Masc" for HEBREW_M_S. A null language throws NullPointerException.
	 */
	public String getLabel(String language){
		if (language.equalsIgnoreCase("ru")) {
			return this.getRussianLabel();
		} else if (language.equalsIgnoreCase("en")) {
			return this.getEnglishLabel();
		}
		return this.getEnglishLabel();
	}
	
	/**
	 * Columns without a case here (ID, DICT_ID and every *_T column) keep the empty label, as do
	 * the two plural columns that are set to it explicitly.
	 */
	public String getEnglishLabel(){
		String result = "";
		switch (this){
		case ENGLISH:
			result = "Translate";
			break;
		case RUSSIAN:
			result = "Translate";
			break;
		case HEBREW_M_S:
			result = "Masc";
			break;
		case HEBREW_F_S:
			result = "Fem";
			break;
		case HEBREW_M_P:
			result = "";
			break;
		case HEBREW_F_P:
			result = "";
			break;		
		case HEBREW_I:
			result = "Hebrew";
			break;
		} 
		
		return result;
	}
	
	/**
	 * Matches getEnglishLabel case for case, so a column has a non-empty Russian label exactly
	 * when it has a non-empty English one.
	 */
	public String getRussianLabel(){
		String result = "";
		switch (this){
		case ENGLISH:
			result = "Перевод";
			break;
		case RUSSIAN:
			result = "Перевод";
			break;
		case HEBREW_M_S:
			result = "Муж";
			break;
		case HEBREW_F_S:
			result = "Жен";
			break;
		case HEBREW_M_P:
			result = "";
			break;
		case HEBREW_F_P:
			result = "";
			break;		
		case HEBREW_I:
			result = "Иврит";
			break;
		} 
		
		return result;	
	}
	
	/**
	 * Only ENGLISH and RUSSIAN count as translations; every Hebrew column returns false.
	 */
	public boolean isTranslation() {
		boolean result = false;
		switch (this) {
		case ENGLISH:
			result = true;
			break;
		case RUSSIAN:
			result = true;
			break;
		}

		return result;
	}
	
	/**
	 * True only for ID and DICT_ID, the two key columns that buildWhereClause uses.
	 */
	public boolean isIdColumn() {
		boolean result = false;
		switch (this) {
		case ID:
			result = true;
			break;
		case DICT_ID:
			result = true;
			break;
		}

		return result;
	}
	
	public static enum GroupType {
		TRANSLATE_GROUP,
		TRANSLIT_GROUP,
		HEBREW_GROUP
	}
}
