/*
 * Resolves a playable stream link for the selected live channel or on-demand item and hands it to
 * a message handler. A worker thread reads the shared selection state in StalkerState to pick one
 * of the static list beans: the content type, the VOD bean type and level, the series-start flag
 * and the series indices. It asks stalkerCheckData.stalkerCommonData to build a link from the
 * chosen entry's cmd, stores the result in createdPlaylink with playMode set to 1, and then sends
 * message 101. The list beans must be filled in before the call, because this code only reads
 * them. Message 101 carries nothing but its what code, so the handler must read playMode and
 * createdPlaylink to learn the outcome.
 */
package com.velvolin.ssstalker.live.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import com.velvolin.ssstalker.live.bean.TvListBean;
import com.velvolin.ssstalker.live.bean.VodListOldBean;
import com.velvolin.ssstalker.live.bean.VodSerialListBean;

import org.videolan.libvlc.IVLCVout;

/**
 * Implements IVLCVout.OnNewVideoLayoutListener, so LibVLC's video output can report layout changes
 * to this activity.
 */
public class LivePlayerActivity extends Activity implements IVLCVout.OnNewVideoLayoutListener {
	/**
	 * Receives message 101 after every branch that finishes normally, whether or not a link was
	 * built, so the message alone never tells success from failure.
	 */
	private Handler handler = new StalkerMessageHandler();
	/**
	 * Starts at 0 and is set to 1 whenever a link is built; nothing here sets it back to 0, so
	 * after one successful build it stays 1 through later attempts that build nothing.
	 */
	private int    playMode = 0;
	/**
	 * Keeps "emptycreate", or the previous link, whenever a branch sends 101 without building a
	 * new one.
	 */
	private String createdPlaylink = "emptycreate";
	/**
	 * Static, so every instance shares the same selected list; it is only read here and must be
	 * set before a live-channel request (iStalkerType 0) or that request builds nothing.
	 */
	public static TvListBean tvListBean = null;
	/**
	 * Read when iStalkerVodBeanType is 0; each entry is looked up by numPlay.
	 */
	public static VodListOldBean vodListOldBean = null;
	/**
	 * Read when iStalkerVodBeanType is 1 and the VOD level is not 1; each entry is looked up by
	 * numPlay.
	 */
	public static VodSerialListBean vodSerialListBeanL0 = null;
	/**
	 * Read only on the series-start path, where it is indexed by
	 * StalkerState.iStalkerVodBeanL1Index rather than numPlay; it is not null-checked, so a null
	 * list throws into the catch and no message is sent.
	 */
	public static VodSerialListBean vodSerialListBeanL1 = null;


	// Builds the Stalker play link on a worker thread, then posts message 101 to the handler.
	private void checkStalkerChannelPlayUrl(int numPlay) {

		// Each call starts its own thread that writes the instance fields and then posts 101, so
		// two quick calls can finish in either order, and whichever writes createdPlaylink last
		// decides the link the handler sees.
		new Thread() {
			@Override
			public void run() {
				// One try covers every branch: an out-of-range numPlay or series index throws from
				// get(), and a null getJs() or getData() throws a NullPointerException. Such a
				// failure is only printed, so that attempt sends no 101 at all.
				try {
					// The first split is on content type: any type other than 2 next checks the
					// VOD level, while type 2 first checks whether iStalkerVodBeanType is 1. For
					// example, type 0 at level 0 with tvListBean set goes on to the live-channel
					// build below.
					if (StalkerState.iStalkerType != 2) {
						// Level 1 is handled by the series-start branch at the end of this block;
						// any other level builds from a flat list, indexed by numPlay.
						if (StalkerState.iStalkerVodBeanLevel != 1) {
							if (StalkerState.iStalkerType == 0) {
								// With iStalkerType 0, the nested checks for types 1 and 2 below
								// are false, so a null tvListBean ends at the bare 101 that
								// follows them, and createdPlaylink is left unchanged.
								if (tvListBean == null) {
									if (StalkerState.iStalkerType == 1) {
										if (StalkerState.iStalkerVodBeanType == 0) {
											if (vodListOldBean == null) {
												if (StalkerState.iStalkerVodBeanType == 1) {
													if (vodSerialListBeanL0 == null) {
														Message msg2 = new Message();
														msg2.what = 101;
														handler.sendMessage(msg2);
														return;
													}

													String str_createPlaylink = StalkerState.stalkerCheckData.stalkerCommonData(3, vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd(), vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd());
													playMode = 1;
													createdPlaylink = str_createPlaylink;
													Message msg4 = new Message();
													msg4.what = 101;
													handler.sendMessage(msg4);
													return;
												}
												Message msg5 = new Message();
												msg5.what = 101;
												handler.sendMessage(msg5);
												return;
											}

											String str_createPlaylink2 = StalkerState.stalkerCheckData.stalkerCommonData(3, vodListOldBean.getJs().getData().get(numPlay).getCmd(), vodListOldBean.getJs().getData().get(numPlay).getCmd());
											playMode = 1;
											createdPlaylink = str_createPlaylink2;
											Message msg6 = new Message();
											msg6.what = 101;
											handler.sendMessage(msg6);
											return;
										} else if (StalkerState.iStalkerVodBeanType == 1) {
											if (vodSerialListBeanL0 == null) {
												Message msg7 = new Message();
												msg7.what = 101;
												handler.sendMessage(msg7);
												return;
											}

											String str_createPlaylink3 = StalkerState.stalkerCheckData.stalkerCommonData(3, vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd(), vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd());
											playMode = 1;
											createdPlaylink = str_createPlaylink3;
											Message msg8 = new Message();
											msg8.what = 101;
											handler.sendMessage(msg8);
											return;
										}
										Message msg9 = new Message();
										msg9.what = 101;
										handler.sendMessage(msg9);
										return;
									} else if (StalkerState.iStalkerType == 2) {
										if (StalkerState.iStalkerVodBeanType == 0) {
											if (vodListOldBean == null) {
												if (StalkerState.iStalkerVodBeanType == 1) {
													if (vodSerialListBeanL0 == null) {
														Message msg10 = new Message();
														msg10.what = 101;
														handler.sendMessage(msg10);
														return;
													}

													String str_createPlaylink4 = StalkerState.stalkerCheckData.stalkerCommonData(3, vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd(), vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd());
													playMode = 1;
													createdPlaylink = str_createPlaylink4;
													Message msg11 = new Message();
													msg11.what = 101;
													handler.sendMessage(msg11);
													return;
												}
												Message msg12 = new Message();
												msg12.what = 101;
												handler.sendMessage(msg12);
												return;
											}

											String str_createPlaylink5 = StalkerState.stalkerCheckData.stalkerCommonData(3, vodListOldBean.getJs().getData().get(numPlay).getCmd(), vodListOldBean.getJs().getData().get(numPlay).getCmd());
											playMode = 1;
											createdPlaylink = str_createPlaylink5;
											Message msg13 = new Message();
											msg13.what = 101;
											handler.sendMessage(msg13);
											return;
										} else if (StalkerState.iStalkerVodBeanType == 1) {
											if (vodSerialListBeanL0 == null) {
												Message msg14 = new Message();
												msg14.what = 101;
												handler.sendMessage(msg14);
												return;
											}

											String str_createPlaylink6 = StalkerState.stalkerCheckData.stalkerCommonData(3, vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd(), vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd());
											playMode = 1;
											createdPlaylink = str_createPlaylink6;
											Message msg15 = new Message();
											msg15.what = 101;
											handler.sendMessage(msg15);
											return;
										}
										Message msg16 = new Message();
										msg16.what = 101;
										handler.sendMessage(msg16);
										return;
									}
									// A null tvListBean for type 0 lands here: message 101 goes
									// out without a new link, so the handler sees the earlier
									// playMode and createdPlaylink.
									Message msg17 = new Message();
									msg17.what = 101;
									handler.sendMessage(msg17);
									return;
								}

								// Builds with request code 3 from the numPlay entry of the channel
								// list, passing its cmd as both the second and third argument. For
								// example, numPlay 4 passes getData().get(4).getCmd() twice.
								String str_createPlaylink7 = StalkerState.stalkerCheckData.stalkerCommonData(3, tvListBean.getJs().getData().get(numPlay).getCmd(), tvListBean.getJs().getData().get(numPlay).getCmd());
								playMode = 1;
								createdPlaylink = str_createPlaylink7;
								// The link and playMode are logged only on this live-channel path;
								// no other branch logs.
								Log.d("****str_createPlaylink", createdPlaylink);
								Log.d("****l1043l141", "" + playMode);
								Message msg18 = new Message();
								msg18.what = 101;
								handler.sendMessage(msg18);
								return;
							} else if (StalkerState.iStalkerType == 1) {
								if (StalkerState.iStalkerVodBeanType == 0) {
									// A null vodListOldBean with bean type 0 fails the nested
									// bean-type-1 check and ends at the bare 101 after it, rather
									// than falling back to the serial list.
									if (vodListOldBean == null) {
										if (StalkerState.iStalkerVodBeanType == 1) {
											if (vodSerialListBeanL0 == null) {
												Message msg19 = new Message();
												msg19.what = 101;
												handler.sendMessage(msg19);
												return;
											}

											String str_createPlaylink8 = StalkerState.stalkerCheckData.stalkerCommonData(3, vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd(), vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd());
											playMode = 1;
											createdPlaylink = str_createPlaylink8;
											Message msg20 = new Message();
											msg20.what = 101;
											handler.sendMessage(msg20);
											return;
										}
										Message msg21 = new Message();
										msg21.what = 101;
										handler.sendMessage(msg21);
										return;
									}

									// The same code-3 build as for channels, with the cmd taken
									// twice from the flat VOD list at numPlay.
									String str_createPlaylink9 = StalkerState.stalkerCheckData.stalkerCommonData(3, vodListOldBean.getJs().getData().get(numPlay).getCmd(), vodListOldBean.getJs().getData().get(numPlay).getCmd());
									playMode = 1;
									createdPlaylink = str_createPlaylink9;
									Message msg22 = new Message();
									msg22.what = 101;
									handler.sendMessage(msg22);
									return;
								} else if (StalkerState.iStalkerVodBeanType == 1) {
									// A null level-0 serial list sends 101 with no new link
									// instead of throwing.
									if (vodSerialListBeanL0 == null) {
										Message msg23 = new Message();
										msg23.what = 101;
										handler.sendMessage(msg23);
										return;
									}

									// Entries of the level-0 serial list are looked up by numPlay,
									// just like the flat lists; only the series-start path uses
									// the stored level indices.
									String str_createPlaylink10 = StalkerState.stalkerCheckData.stalkerCommonData(3, vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd(), vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd());
									playMode = 1;
									createdPlaylink = str_createPlaylink10;
									Message msg24 = new Message();
									msg24.what = 101;
									handler.sendMessage(msg24);
									return;
								}
								// Reached for type 1 when iStalkerVodBeanType is neither 0 nor 1,
								// for example 2.
								Message msg25 = new Message();
								msg25.what = 101;
								handler.sendMessage(msg25);
								return;
							} else if (StalkerState.iStalkerType == 2) {
								if (StalkerState.iStalkerVodBeanType == 0) {
									if (vodListOldBean == null) {
										if (StalkerState.iStalkerVodBeanType == 1) {
											if (vodSerialListBeanL0 == null) {
												Message msg26 = new Message();
												msg26.what = 101;
												handler.sendMessage(msg26);
												return;
											}

											String str_createPlaylink11 = StalkerState.stalkerCheckData.stalkerCommonData(3, vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd(), vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd());
											playMode = 1;
											createdPlaylink = str_createPlaylink11;
											Message msg27 = new Message();
											msg27.what = 101;
											handler.sendMessage(msg27);
											return;
										}
										Message msg28 = new Message();
										msg28.what = 101;
										handler.sendMessage(msg28);
										return;
									}

									String str_createPlaylink12 = StalkerState.stalkerCheckData.stalkerCommonData(3, vodListOldBean.getJs().getData().get(numPlay).getCmd(), vodListOldBean.getJs().getData().get(numPlay).getCmd());
									playMode = 1;
									createdPlaylink = str_createPlaylink12;
									Message msg29 = new Message();
									msg29.what = 101;
									handler.sendMessage(msg29);
									return;
								} else if (StalkerState.iStalkerVodBeanType == 1) {
									if (vodSerialListBeanL0 == null) {
										Message msg30 = new Message();
										msg30.what = 101;
										handler.sendMessage(msg30);
										return;
									}

									String str_createPlaylink13 = StalkerState.stalkerCheckData.stalkerCommonData(3, vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd(), vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd());
									playMode = 1;
									createdPlaylink = str_createPlaylink13;
									Message msg31 = new Message();
									msg31.what = 101;
									handler.sendMessage(msg31);
									return;
								}
								Message msg32 = new Message();
								msg32.what = 101;
								handler.sendMessage(msg32);
								return;
							}
							// An iStalkerType outside 0 to 2, for example 3, ends here with 101
							// and no new link.
							Message msg33 = new Message();
							msg33.what = 101;
							handler.sendMessage(msg33);
							return;
						} else if (StalkerState.iStalkerSerialStartPlay != 1) {
							return;
						} else {
							// The flag is cleared before the build so that a repeated call cannot
							// start the same episode twice; it stays 0 even if the build then
							// throws.
							StalkerState.iStalkerSerialStartPlay = 0;
							// Uses request code 15 with the series cmd at iStalkerVodBeanL1Index
							// and a one-based episode number taken from iStalkerVodBeanL2Index.
							// For example, index 0 is sent as "1" and index 2 as "3".
							String str_createPlaylink14 = StalkerState.stalkerCheckData.stalkerCommonData(15, vodSerialListBeanL1.getJs().getData().get(StalkerState.iStalkerVodBeanL1Index).getCmd(), String.valueOf(StalkerState.iStalkerVodBeanL2Index + 1));
							playMode = 1;
							createdPlaylink = str_createPlaylink14;
							Message msg34 = new Message();
							msg34.what = 101;
							handler.sendMessage(msg34);
							return;
						}
					} else if (StalkerState.iStalkerVodBeanType == 1) {
						// Without the start flag this returns silently, the same as the level-1
						// rule above.
						if (StalkerState.iStalkerSerialStartPlay != 1) {
							return;
						}
						StalkerState.iStalkerSerialStartPlay = 0;
						// The same code-15 episode build, reached here from the type-2 serial
						// case.
						String str_createPlaylink15 = StalkerState.stalkerCheckData.stalkerCommonData(15, vodSerialListBeanL1.getJs().getData().get(StalkerState.iStalkerVodBeanL1Index).getCmd(), String.valueOf(StalkerState.iStalkerVodBeanL2Index + 1));
						playMode = 1;
						createdPlaylink = str_createPlaylink15;
						Message msg35 = new Message();
						msg35.what = 101;
						handler.sendMessage(msg35);
						return;
					} else if (StalkerState.iStalkerVodBeanLevel != 1) {
						// With iStalkerType 2, this check and the type-1 check below are false, so
						// control moves on to the type-2 branch.
						if (StalkerState.iStalkerType == 0) {
							if (tvListBean == null) {
								if (StalkerState.iStalkerType == 1) {
									if (StalkerState.iStalkerVodBeanType == 0) {
										if (vodListOldBean == null) {
											if (StalkerState.iStalkerVodBeanType == 1) {
												if (vodSerialListBeanL0 == null) {
													Message msg37 = new Message();
													msg37.what = 101;
													handler.sendMessage(msg37);
													return;
												}

												String str_createPlaylink16 = StalkerState.stalkerCheckData.stalkerCommonData(3, vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd(), vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd());
												playMode = 1;
												createdPlaylink = str_createPlaylink16;
												Message msg38 = new Message();
												msg38.what = 101;
												handler.sendMessage(msg38);
												return;
											}
											Message msg39 = new Message();
											msg39.what = 101;
											handler.sendMessage(msg39);
											return;
										}
										String str_createPlaylink17 = StalkerState.stalkerCheckData.stalkerCommonData(3, vodListOldBean.getJs().getData().get(numPlay).getCmd(), vodListOldBean.getJs().getData().get(numPlay).getCmd());
										playMode = 1;
										createdPlaylink = str_createPlaylink17;
										Message msg40 = new Message();
										msg40.what = 101;
										handler.sendMessage(msg40);
										return;
									} else if (StalkerState.iStalkerVodBeanType == 1) {
										if (vodSerialListBeanL0 == null) {
											Message msg41 = new Message();
											msg41.what = 101;
											handler.sendMessage(msg41);
											return;
										}

										String str_createPlaylink18 = StalkerState.stalkerCheckData.stalkerCommonData(3, vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd(), vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd());
										playMode = 1;
										createdPlaylink = str_createPlaylink18;
										Message msg42 = new Message();
										msg42.what = 101;
										handler.sendMessage(msg42);
										return;
									}
									Message msg43 = new Message();
									msg43.what = 101;
									handler.sendMessage(msg43);
									return;
								} else if (StalkerState.iStalkerType == 2) {
									if (StalkerState.iStalkerVodBeanType == 0) {
										if (vodListOldBean == null) {
											if (StalkerState.iStalkerVodBeanType == 1) {
												if (vodSerialListBeanL0 == null) {
													Message msg44 = new Message();
													msg44.what = 101;
													handler.sendMessage(msg44);
													return;
												}
												String str_createPlaylink19 = StalkerState.stalkerCheckData.stalkerCommonData(3, vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd(), vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd());
												playMode = 1;
												createdPlaylink = str_createPlaylink19;
												Message msg45 = new Message();
												msg45.what = 101;
												handler.sendMessage(msg45);
												return;
											}
											Message msg46 = new Message();
											msg46.what = 101;
											handler.sendMessage(msg46);
											return;
										}
										String str_createPlaylink20 = StalkerState.stalkerCheckData.stalkerCommonData(3, vodListOldBean.getJs().getData().get(numPlay).getCmd(), vodListOldBean.getJs().getData().get(numPlay).getCmd());
										playMode = 1;
										createdPlaylink = str_createPlaylink20;
										Message msg47 = new Message();
										msg47.what = 101;
										handler.sendMessage(msg47);
										return;
									} else if (StalkerState.iStalkerVodBeanType == 1) {
										if (vodSerialListBeanL0 == null) {
											Message msg48 = new Message();
											msg48.what = 101;
											handler.sendMessage(msg48);
											return;
										}
										String str_createPlaylink21 = StalkerState.stalkerCheckData.stalkerCommonData(3, vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd(), vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd());
										playMode = 1;
										createdPlaylink = str_createPlaylink21;
										Message msg49 = new Message();
										msg49.what = 101;
										handler.sendMessage(msg49);
										return;
									}
									Message msg50 = new Message();
									msg50.what = 101;
									handler.sendMessage(msg50);
									return;
								}
								Message msg51 = new Message();
								msg51.what = 101;
								handler.sendMessage(msg51);
								return;
							}

							// The same numPlay-indexed channel build as above, without the
							// logging.
							String str_createPlaylink22 = StalkerState.stalkerCheckData.stalkerCommonData(3, tvListBean.getJs().getData().get(numPlay).getCmd(), tvListBean.getJs().getData().get(numPlay).getCmd());
							playMode = 1;
							createdPlaylink = str_createPlaylink22;
							Message msg52 = new Message();
							msg52.what = 101;
							handler.sendMessage(msg52);
							return;
						} else if (StalkerState.iStalkerType == 1) {
							if (StalkerState.iStalkerVodBeanType == 0) {
								if (vodListOldBean == null) {
									if (StalkerState.iStalkerVodBeanType == 1) {
										if (vodSerialListBeanL0 == null) {
											Message msg53 = new Message();
											msg53.what = 101;
											handler.sendMessage(msg53);
											return;
										}
										String str_createPlaylink23 = StalkerState.stalkerCheckData.stalkerCommonData(3, vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd(), vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd());
										playMode = 1;
										createdPlaylink = str_createPlaylink23;
										Message msg54 = new Message();
										msg54.what = 101;
										handler.sendMessage(msg54);
										return;
									}
									Message msg55 = new Message();
									msg55.what = 101;
									handler.sendMessage(msg55);
									return;
								}
								String str_createPlaylink24 = StalkerState.stalkerCheckData.stalkerCommonData(3, vodListOldBean.getJs().getData().get(numPlay).getCmd(), vodListOldBean.getJs().getData().get(numPlay).getCmd());
								playMode = 1;
								createdPlaylink = str_createPlaylink24;
								Message msg56 = new Message();
								msg56.what = 101;
								handler.sendMessage(msg56);
								return;
							} else if (StalkerState.iStalkerVodBeanType == 1) {
								if (vodSerialListBeanL0 == null) {
									Message msg57 = new Message();
									msg57.what = 101;
									handler.sendMessage(msg57);
									return;
								}
								String str_createPlaylink25 = StalkerState.stalkerCheckData.stalkerCommonData(3, vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd(), vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd());
								playMode = 1;
								createdPlaylink = str_createPlaylink25;
								Message msg58 = new Message();
								msg58.what = 101;
								handler.sendMessage(msg58);
								return;
							}
							Message msg59 = new Message();
							msg59.what = 101;
							handler.sendMessage(msg59);
							return;
						} else if (StalkerState.iStalkerType == 2) {
							if (StalkerState.iStalkerVodBeanType == 0) {
								// A null vodListOldBean here does not try the serial list, because
								// the nested bean-type-1 check is false; it ends at the 101 just
								// after.
								if (vodListOldBean == null) {
									if (StalkerState.iStalkerVodBeanType == 1) {
										if (vodSerialListBeanL0 == null) {
											Message msg60 = new Message();
											msg60.what = 101;
											handler.sendMessage(msg60);
											return;
										}
										String str_createPlaylink26 = StalkerState.stalkerCheckData.stalkerCommonData(3, vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd(), vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd());
										playMode = 1;
										createdPlaylink = str_createPlaylink26;
										Message msg61 = new Message();
										msg61.what = 101;
										handler.sendMessage(msg61);
										return;
									}
									Message msg62 = new Message();
									msg62.what = 101;
									handler.sendMessage(msg62);
									return;
								}
								// The type-2 code-3 build, taking the cmd twice from
								// vodListOldBean at numPlay.
								String str_createPlaylink27 = StalkerState.stalkerCheckData.stalkerCommonData(3, vodListOldBean.getJs().getData().get(numPlay).getCmd(), vodListOldBean.getJs().getData().get(numPlay).getCmd());
								playMode = 1;
								createdPlaylink = str_createPlaylink27;
								Message msg63 = new Message();
								msg63.what = 101;
								handler.sendMessage(msg63);
								return;
							} else if (StalkerState.iStalkerVodBeanType == 1) {
								if (vodSerialListBeanL0 == null) {
									Message msg64 = new Message();
									msg64.what = 101;
									handler.sendMessage(msg64);
									return;
								}
								String str_createPlaylink28 = StalkerState.stalkerCheckData.stalkerCommonData(3, vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd(), vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd());
								playMode = 1;
								createdPlaylink = str_createPlaylink28;
								Message msg65 = new Message();
								msg65.what = 101;
								handler.sendMessage(msg65);
								return;
							}
							// Type 2 with a bean type of 2 or more at a level other than 1 ends
							// here, without a new link.
							Message msg66 = new Message();
							msg66.what = 101;
							handler.sendMessage(msg66);
							return;
						}
						// The fallback for any iStalkerType that matched none of 0, 1 or 2; it
						// sends 101 with the fields unchanged.
						Message msg67 = new Message();
						msg67.what = 101;
						handler.sendMessage(msg67);
						return;
					} else if (StalkerState.iStalkerSerialStartPlay != 1) {
						return;
					} else {
						// Cleared first for the same reason as in the earlier series-start branch,
						// so the next call does not rebuild the episode.
						StalkerState.iStalkerSerialStartPlay = 0;
						// The one-based episode number is computed the same way here: L2 index 5
						// is sent as "6".
						String str_createPlaylink29 = StalkerState.stalkerCheckData.stalkerCommonData(15, vodSerialListBeanL1.getJs().getData().get(StalkerState.iStalkerVodBeanL1Index).getCmd(), String.valueOf(StalkerState.iStalkerVodBeanL2Index + 1));
						playMode = 1;
						createdPlaylink = str_createPlaylink29;
						Message msg68 = new Message();
						msg68.what = 101;
						handler.sendMessage(msg68);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
