/*
 * Gson mapping of the languages reply: a "languages" array of Language entries, each with text,
 * type, iso, flag and a map of labels keyed by string. Language offers getters only, so its values
 * come solely from deserialization.
 */
package com.dorsalin.saloonshop.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class LanguageModel {

    @SerializedName("languages")
    @Expose
    private List<Language> languagesList = null;

    public  List<Language> getLanguagesList(){
        return this.languagesList;
    }

    public void setLanguagesList(List<Language> languagesList) {
        this.languagesList = languagesList;
    }

    public class Language {
        @SerializedName("text")
        @Expose
        private String text;
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("iso")
        @Expose
        private String iso;
        @SerializedName("flag")
        @Expose
        private String flag;
        @SerializedName("labels")
        private Map<String, String> labels;

        public  String getFlag(){
            return this.flag;
        }
        public Map<String,String> getLabels(){
            return this.labels;
        }
        public String getIso(){
            return this.iso;
        }
        public String getText(){
            return this.text;
        }
        public String getType(){
            return this.type;
        }
    }

}
