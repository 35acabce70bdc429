package com.lorlarel.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * File Name : AgendaResponse
 * <p>
 * Description : Gson target for the getbookingdate answer of the hairdresser agenda.
 */
public class AgendaResponse {

    /**
     * Gson fills this from the "result" array. The list is null when the key is absent.
     */
    @SerializedName("result")
    @Expose
    public List<Agenda> agendaList;

    public List<Agenda> getAgendaList() {
        return agendaList;
    }
}
