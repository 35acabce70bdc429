package com.lorlarel.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the getbookingdate answer of the hairdresser agenda: result[]{bookingdate}.
 */
public class AgendaResponse {

    @SerializedName("result")
    @Expose
    public List<Agenda> agendaList;

    public List<Agenda> getAgendaList() {
        return agendaList;
    }
}
