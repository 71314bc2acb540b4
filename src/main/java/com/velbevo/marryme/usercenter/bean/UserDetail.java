/*
 * Carries a user's full profile as Gson parses it: BaseUserInfo plus albums, a certificate list,
 * love_std_tag tags, a news Post with its count, and the is_favor and is_mine flags. The flags and
 * the count are strings, so reading them means comparing text. Lists are held by reference:
 * getters return the stored ArrayList, setters store the one passed in, and a field stays null
 * when the JSON lacks its key.
 */
package com.velbevo.marryme.usercenter.bean;

import com.velbevo.marryme.login.bean.BaseUserInfo;

import app.homepage.model.Post;
import app.user.bean.CertInfo;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserDetail extends BaseUserInfo
{

  @SerializedName(value="albums")
  public ArrayList<String> albums;

  /**
   * The JSON key is certs, not the field name.
   */
  @SerializedName(value="certs")
  public ArrayList<CertInfo> certInfos;

  @SerializedName(value="is_favor")
  public String isFavor;

  @SerializedName(value="is_mine")
  public String isMine;

  @SerializedName(value="love_std_tag")
  public ArrayList<String> loveStdTags;

  @SerializedName(value="news")
  public Post news;

  @SerializedName(value="news_count")
  public String newsCount;

  @SerializedName(value="user_identity")
  public String userIdentity;

  public ArrayList<String> getAlbums()
  {
    return this.albums;
  }

  public ArrayList<CertInfo> getCertInfos()
  {
    return this.certInfos;
  }

  public String getIsFavor()
  {
    return this.isFavor;
  }

  public String getIsMine()
  {
    return this.isMine;
  }

  public ArrayList<String> getLoveStdTags()
  {
    return this.loveStdTags;
  }

  public Post getNews()
  {
    return this.news;
  }

  public String getNewsCount()
  {
    return this.newsCount;
  }

  public String getUserIdentity()
  {
    return this.userIdentity;
  }

  /**
   * These setters return void, unlike the chaining setters in the other beans.
   */
  public void setAlbums(ArrayList<String> albums)
  {
    this.albums = albums;
  }

  public void setCertInfos(ArrayList<CertInfo> certInfos)
  {
    this.certInfos = certInfos;
  }

  public void setIsFavor(String isFavor)
  {
    this.isFavor = isFavor;
  }

  public void setIsMine(String isMine)
  {
    this.isMine = isMine;
  }

  public void setLoveStdTags(ArrayList<String> loveStdTags)
  {
    this.loveStdTags = loveStdTags;
  }

  public void setNews(Post news)
  {
    this.news = news;
  }

  public void setNewsCount(String newsCount)
  {
    this.newsCount = newsCount;
  }

  public void setUserIdentity(String userIdentity)
  {
    this.userIdentity = userIdentity;
  }
}
