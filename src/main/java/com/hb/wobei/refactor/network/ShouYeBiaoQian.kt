/*
 * Models a response that returns a list of labelled groups, each with a name, an id and one page
 * of result entries. Every level is Serializable and every field has a default value, so each
 * object can be built with no arguments and then filled in field by field.
 */
package com.hb.wobei.refactor.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ShouYeBiaoQian: Serializable{
    var code:Int=0
    var isSuccess:Boolean=false
    var msg:String=""
    /**
     * Unlike the nested lists, this is nullable and starts as null, so callers must check it
     * before use.
     */
    var data:List<Data>?= null

    class Data:Serializable{
        var name:String = ""
        var  id:Int = 0
        var pageVO:PageVO= PageVO()

            class PageVO: Serializable{
                var totalCount:Int=0
                var pageSize:Int=0
                var pageNum:Int=0
                var totalPageNum:Int=0
                // The doubled "is" prefix is kept as written; the annotation decides
                // which key it binds to.
                @SerializedName("isEnd")
                var isIsEnd:Boolean=false
                // Starts as an empty list rather than null.
                var results:List<Result> = ArrayList()

                class Result: Serializable{
                    var price:String=""
                    var logo:String=""
                    var name:String=""
                    var vipPrice:String=""
                    var vipName:String=""
                    var vipType:Int=0
                    var payWay:Int=0
                    var id:Int=0
                    // This is the only nullable field of a result entry.
                    var distance:String?=null
                    var vipId:String=""
                    var tag:Int=0

                }
        }
    }
}
