/*
 * Holds one box's fields as the native engine reports them and carries them between screens as a
 * Parcelable. PopulateFields is the single place every field is set from: the engine calls it, and
 * createFromParcel rebuilds a box by calling it again with what writeToParcel wrote. The product
 * id travels as a plain int and is mapped back to eSpmSBProductID on each side, so a box whose id
 * has no listed constant comes back as INVALID. Only the password and the admin flag can change
 * after population.
 */
package com.renvito.slingPlayer.spmSac;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One Slingbox of the account (SAC) or the LAN directory. The native engine fills it through
 * PopulateFields; it travels between screens as a Parcelable.
 */
public class SpmSlingBox implements Parcelable
{
	/**
	 * Product ids as the engine reports them; each constant keeps its int so it can be matched in
	 * fromProductID and written to a Parcel.
	 */
	public enum eSpmSBProductID
	{
		SE_SBIL_PRODUCT_ID_CLASSIC(0),
		SE_SBIL_PRODUCT_ID_PRO(1),
		SE_SBIL_PRODUCT_ID_1_5(2),
		SE_SBIL_PRODUCT_ID_AV(3),
		SE_SBIL_PRODUCT_ID_TUNER(4),
		SE_SBIL_PRODUCT_ID_1_6(5),
		SE_SBIL_PRODUCT_ID_SMODEM(6),
		SE_SBIL_PRODUCT_ID_SOLO(7),
		SE_SBIL_PRODUCT_ID_PROHD(8),
		SE_SBIL_PRODUCT_ID_922(9),
		SE_SBIL_PRODUCT_ID_SOLOHD(10),
		SE_SBIL_PRODUCT_ID_MORPHEUS(11),
		SE_SBIL_PRODUCT_ID_ESLING(12),
		SE_SBIL_PRODUCT_ID_IRIS(13),
		SE_SBIL_PRODUCT_ID_ROSE(14),
		SE_SBIL_PRODUCT_ID_DELTA(15),
		SE_SBIL_PRODUCT_ID_XiP(16),
		SE_SBIL_PRODUCT_ID_SABER(17),
		SE_SBIL_PRODUCT_ID_INTREPID(18),
		SE_SBIL_PRODUCT_ID_XIP_913(19),
		SE_SBIL_PRODUCT_ID_DRAKE(20),
		SE_SBIL_PRODUCT_ID_NOVA(21),
		SE_SBIL_PRODUCT_ID_APOLLO(32),
		SE_SBIL_PRODUCT_ID_INVALID(-1);

		private int _productID;

		eSpmSBProductID(int aProductID)
		{
			_productID = aProductID;
		}

		public int getProductID()
		{
			return _productID;
		}

		/**
		 * Linear search over all constants; an id none of them holds, such as 22, gives
		 * SE_SBIL_PRODUCT_ID_INVALID rather than null, so _productId is never null.
		 */
		public static eSpmSBProductID fromProductID(int aProductID)
		{
			for (eSpmSBProductID id : values())
			{
				if (id._productID == aProductID)
				{
					return id;
				}
			}
			return SE_SBIL_PRODUCT_ID_INVALID;
		}
	}

	private short[] _finderId = null;
	private String _boxName = null;
	private String _password = null;
	private String _ipAddress = null;
	private int _port = 0;
	private int _sudpPort = 0;
	private boolean _lookUpByID = false;
	private boolean _isAdmin = false;
	private boolean _isBoxLocal = false;
	/**
	 * Stays INVALID until PopulateFields runs, so a box made with the no-argument constructor and
	 * then parcelled writes -1 for its product.
	 */
	private eSpmSBProductID _productId = eSpmSBProductID.SE_SBIL_PRODUCT_ID_INVALID;
	private int _memSBId = 0;
	private boolean _isAutoPassword = false;
	private boolean _isBoxConfigured = false;
	private boolean _isBoxBusy = false;
	private boolean _isSavedInSac = false;

	public SpmSlingBox()
	{
	}

	/**
	 * Called by the native engine with one directory entry.
	 */
	public void PopulateFields(short[] a_ucaID, String a_szBoxName, String a_ucaPasswd, String a_szIPAddr, int a_wPort,
			int a_wSUDPPort, boolean a_bLookUpByID, boolean a_bIsAdmin, boolean a_bIsLocalBox, int a_dwProductID,
			int a_dwMemSBID, boolean a_bAutoPassword, boolean a_bConfigured, boolean a_bBusy, boolean a_bSavedInSac)
	{
		// A copy is kept, so later writes to the caller's array do not reach this box.
		_finderId = (a_ucaID != null) ? a_ucaID.clone() : null;
		_boxName = a_szBoxName;
		_password = a_ucaPasswd;
		_ipAddress = a_szIPAddr;
		_port = a_wPort;
		_sudpPort = a_wSUDPPort;
		_lookUpByID = a_bLookUpByID;
		_isAdmin = a_bIsAdmin;
		_isBoxLocal = a_bIsLocalBox;
		_productId = eSpmSBProductID.fromProductID(a_dwProductID);
		_memSBId = a_dwMemSBID;
		_isAutoPassword = a_bAutoPassword;
		_isBoxConfigured = a_bConfigured;
		_isBoxBusy = a_bBusy;
		_isSavedInSac = a_bSavedInSac;
	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public short[] getFinderId()
	{
		return _finderId;
	}

	/**
	 * The finder id as lower-case hex, two digits a value (the form SBDisconnectedScreen compares
	 * the last connected box with); "" when the box has none.
	 */
	public String getFinderIDString()
	{
		StringBuffer strBuf = new StringBuffer();
		if (_finderId != null)
		{
			for (short value : _finderId)
			{
				// Each value gives two lower-case hex digits, so the values 26 and 5 give "1a05".
				strBuf.append(String.format("%02x", value));
			}
		}
		return strBuf.toString();
	}

	public String getBoxName()
	{
		return _boxName;
	}

	public String getPassword()
	{
		return _password;
	}

	public void setPassword(String aPassword)
	{
		_password = aPassword;
	}

	public String getIPAddress()
	{
		return _ipAddress;
	}

	public int getPort()
	{
		return _port;
	}

	public boolean isAdmin()
	{
		return _isAdmin;
	}

	public void setAdmin(boolean aIsAdmin)
	{
		_isAdmin = aIsAdmin;
	}

	public boolean isBoxLocal()
	{
		return _isBoxLocal;
	}

	public eSpmSBProductID getProductId()
	{
		return _productId;
	}

	public int getMemSBId()
	{
		return _memSBId;
	}

	public boolean isAutoPassword()
	{
		return _isAutoPassword;
	}

	public boolean isBoxConfigured()
	{
		return _isBoxConfigured;
	}

	public boolean isBoxBusy()
	{
		return _isBoxBusy;
	}

	public boolean isSavedInSac()
	{
		return _isSavedInSac;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel aDest, int aFlags)
	{
		// -1 marks a null finder id; with it the loop below writes nothing and createFromParcel
		// rebuilds null, while a zero-length array round-trips as an empty one.
		int length = (_finderId != null) ? _finderId.length : -1;
		aDest.writeInt(length);
		for (int i = 0; i < length; i++)
		{
			// Each short is widened to an int here and narrowed back in createFromParcel, so the
			// values come back unchanged.
			aDest.writeInt(_finderId[i]);
		}
		aDest.writeString(_boxName);
		aDest.writeString(_password);
		aDest.writeString(_ipAddress);
		aDest.writeInt(_port);
		aDest.writeInt(_sudpPort);
		aDest.writeInt(_productId.getProductID());
		aDest.writeInt(_memSBId);
		// The flag order here must match the indexes createFromParcel passes to PopulateFields;
		// adding a flag means changing both places and the array size of 7.
		aDest.writeBooleanArray(new boolean[] { _lookUpByID, _isAdmin, _isBoxLocal, _isAutoPassword, _isBoxConfigured, _isBoxBusy, _isSavedInSac });
	}

	public static final Parcelable.Creator<SpmSlingBox> CREATOR = new Parcelable.Creator<SpmSlingBox>()
	{
		@Override
		public SpmSlingBox createFromParcel(Parcel aSource)
		{
			int length = aSource.readInt();
			// Fields are read in exactly the order writeToParcel wrote them; reading one out of
			// order shifts every value after it.
			short[] finderId = (length >= 0) ? new short[length] : null;
			for (int i = 0; i < length; i++)
			{
				finderId[i] = (short) aSource.readInt();
			}
			String name = aSource.readString();
			String password = aSource.readString();
			String ip = aSource.readString();
			int port = aSource.readInt();
			int sudpPort = aSource.readInt();
			int productId = aSource.readInt();
			int memSBId = aSource.readInt();
			boolean[] flags = new boolean[7];
			aSource.readBooleanArray(flags);
			SpmSlingBox box = new SpmSlingBox();
			// Going through PopulateFields maps the int product id back to its constant and copies
			// the finder id again.
			box.PopulateFields(finderId, name, password, ip, port, sudpPort, flags[0], flags[1], flags[2], productId, memSBId,
					flags[3], flags[4], flags[5], flags[6]);
			return box;
		}

		@Override
		public SpmSlingBox[] newArray(int aSize)
		{
			return new SpmSlingBox[aSize];
		}
	};
}
